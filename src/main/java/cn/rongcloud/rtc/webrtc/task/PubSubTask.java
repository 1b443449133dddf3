/*
 * Base for the queued publish and subscribe steps: the consumer thread calls handleTask, and
 * setCustomer gives the task that thread.
 */
package cn.rongcloud.rtc.webrtc.task;

import cn.rongcloud.rtc.base.DataResult;

/**
 * One publish or subscribe step, run on the queue's consumer thread. The name shows in the log.
 */
public abstract class PubSubTask {
    private final String name;
    /**
     * Null until setCustomer is called.
     */
    protected TaskCustomerThread customer;

    public PubSubTask(String name) {
        this.name = name;
    }

    public void setCustomer(TaskCustomerThread customer) {
        this.customer = customer;
    }

    public String getName() {
        return name;
    }

    /**
     * Does the step and calls back its caller.
     */
    protected abstract DataResult handleTask();
}
