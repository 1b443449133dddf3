/*
 * Tracks open screens in a map keyed by each activity's simple class name, so it holds at most one
 * instance per class, and registering a second instance finishes the first. A lazily created
 * singleton holder supplies the one shared instance. init must run before any map method, since
 * the map starts null. Separately, it remembers the class name last passed to setLastSimpleName,
 * which callers pair with getActivity to find that screen. The public finishAllActivity variants
 * close tracked screens and then empty the map.
 */
package cn.rongcloud.sealmeeting.base;

import androidx.appcompat.app.AppCompatActivity;

import cn.rongcloud.common.util.log.SLog;

import java.util.HashMap;

public class ActivityManager {
    private HashMap<String, AppCompatActivity> activityHashMap;
    /**
     * Starts empty, so isLastSimpleName is false for every activity until setLastSimpleName has
     * run.
     */
    private String lastSimpleName = "";

    private ActivityManager() {
    }

    public void init() {
        if (null == activityHashMap) {
            activityHashMap = new HashMap<>(16);
        }
    }

    public static ActivityManager getInstance() {
        return ActivityManagerHelper.INSTANCE;
    }

    public void setLastSimpleName(AppCompatActivity activity) {
        this.lastSimpleName = activity.getClass().getSimpleName();
    }

    /**
     * Matches by class name only, so any instance of the same class counts as the last one.
     */
    public boolean isLastSimpleName(AppCompatActivity activity) {
        return lastSimpleName.equals(activity.getClass().getSimpleName());
    }

    public String getLastSimpleName() {
        return lastSimpleName;
    }

    private static class ActivityManagerHelper {
        private static final ActivityManager INSTANCE = new ActivityManager();
    }


    public void addActivity(AppCompatActivity activity) {
        if (activity != null) {
            // If the same class is already tracked, the older instance is finished before the new
            // one replaces it under the shared key.
            if (activityHashMap.containsKey(activity.getClass().getSimpleName())) {
                AppCompatActivity previous = activityHashMap.get(activity.getClass().getSimpleName());

                if (null != previous) {
                    previous.finish();
                }
            }

            activityHashMap.put(activity.getClass().getSimpleName(), activity);
        }
    }

    public AppCompatActivity getActivity(String activityKey) {
        return activityHashMap.get(activityKey);
    }

    public void delActivity(AppCompatActivity activity) {
        if (activity != null) activityHashMap.remove(activity.getClass().getSimpleName());
    }

    public boolean isHaveActivity(String activityKey) {
        return activityHashMap.containsKey(activityKey);
    }

    /**
     * Finishes every tracked screen, then clears the map, so later lookups by name return null.
     */
    public void finishAllActivity() {
        for (AppCompatActivity entry : activityHashMap.values()) {
            if (entry != null) {
                SLog.e("SealMeeting", entry.getClass().getSimpleName() + " in finish");
                entry.finish();
            }
        }

        activityHashMap.clear();
    }

    /**
     * activity must be non-null, since its class name is read when it is put back. Afterwards it
     * is the only entry, even if it was not tracked before.
     */
    public void finishAllActivity(AppCompatActivity activity) {
        for (AppCompatActivity entry : activityHashMap.values()) {
            // The given activity stays open, and is put back in the map after the clear below.
            if (entry != null && entry != activity) {
                SLog.e("SealMeeting", entry.getClass().getSimpleName() + " in finish");
                entry.finish();
            }
        }

        activityHashMap.clear();
        activityHashMap.put(activity.getClass().getSimpleName(), activity);
    }

    private void finishAllActivity(AppCompatActivity... activity) {
        try {
            //noinspection ConstantConditions
            AppCompatActivity[] activityArray = activity.clone();
            for (AppCompatActivity entry : activityHashMap.values()) {
                if (entry != null) {
                    for (AppCompatActivity excluded : activityArray) {
                        if (entry != excluded) {
                            SLog.e("SealMeeting", entry.getClass().getSimpleName() + " in finish");
                            entry.finish();
                        }
                    }
                }
            }

            activityHashMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
