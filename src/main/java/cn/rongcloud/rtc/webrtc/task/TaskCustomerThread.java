/*
 * Runs queued PubSubTasks one at a time on its own thread, in the order takeTask returns them.
 * onStop from another thread ends the loop once the current task returns. A null from takeTask
 * ends it at once.
 */
package cn.rongcloud.rtc.webrtc.task;

import cn.rongcloud.rtc.utils.FinLog;

import java.util.concurrent.locks.LockSupport;

/**
 * The consumer of a PubSubTaskQueue: takes its tasks one by one until onStop() or an interrupt.
 */
public class TaskCustomerThread extends Thread {
    private static final String TAG = "TaskCustomerThread";
    private final PubSubTaskQueue queue;
    /**
     * Read only between tasks, so onStop never cuts a running handleTask short. It is volatile so
     * that the write made on another thread is seen here.
     */
    private volatile boolean stopped;

    public TaskCustomerThread(PubSubTaskQueue queue) {
        super(TAG);
        this.queue = queue;
    }

    @Override
    public void run() {
        while (!stopped) {
            PubSubTask task = queue.takeTask();
            if (task == null) {
                // A null task ends the thread even when stopped is still false.
                return;
            }
            FinLog.d(TAG, "run " + task.getName());
            task.handleTask();
        }
    }

    /**
     * Wakes the running task if it is blocked waiting for a signalling answer, so that clearing the
     * queue does not wait for that answer.
     */
    public void notifyTask() {
        LockSupport.unpark(this);
    }

    public void onStop() {
        stopped = true;
    }
}
