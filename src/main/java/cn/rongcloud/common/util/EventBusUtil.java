/*
 * Lazily created singleton that guards registration on the default EventBus, so callers may
 * register or unregister a subscriber any number of times.
 */
package cn.rongcloud.common.util;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 注册管理，重复注册或注销时忽略
 */
public class EventBusUtil {

    private static class EventBusUtilHelper {
        private final static EventBusUtil INSTANCE = new EventBusUtil();
    }

    private EventBusUtil() {

    }

    public static EventBusUtil getInstance() {
        return EventBusUtilHelper.INSTANCE;
    }

    public void registerEventBus(Object subscriber) {
        // EventBus throws when the same subscriber registers twice, so this check turns a repeated
        // call into a no-op.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unRegisterEventBus(Object subscriber) {
        // The same guard on removal, so unregistering a subscriber that is not registered does
        // nothing.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
