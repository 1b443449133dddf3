/*
 * A FIFO of PubSubTask objects drained by one consumer thread, started in the constructor, so
 * tasks run one at a time in the order they were offered. offerTask attaches that consumer to each
 * task before queuing it. stop clears pending tasks, then queues a final task that stops the
 * consumer and runs the close callback on the consumer thread.
 */
package cn.rongcloud.rtc.webrtc.task;

import cn.rongcloud.rtc.base.DataResult;

import java.util.concurrent.LinkedBlockingQueue;

public class PubSubTaskQueue {
    private static final String TAG = PubSubTaskQueue.class.getSimpleName();
    private LinkedBlockingQueue<PubSubTask> mTasks = new LinkedBlockingQueue<>();
    private TaskCustomerThread mTaskCustomer = new TaskCustomerThread(this);

    public PubSubTaskQueue() {
        mTaskCustomer.start();
    }

    public void init() {
    }

    public void offerTask(PubSubTask task) {
        task.setCustomer(mTaskCustomer);
        mTasks.offer(task);
    }

    protected PubSubTask takeTask() {
        PubSubTask task = null;
        try {
            task = mTasks.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag cleared by take(); the method then returns null.
            Thread.currentThread().interrupt();
        }
        return task;
    }

    public void clearTask() {
        mTasks.clear();
        mTaskCustomer.notifyTask();
    }

    public void stop(Runnable close) {
        clearTask();
        offerTask(new PubSubTask(null) {
            @Override
            protected DataResult handleTask() {
                mTaskCustomer.onStop();
                if (close != null) {
                    close.run();
                }
                return null;
            }
        });
    }

}
