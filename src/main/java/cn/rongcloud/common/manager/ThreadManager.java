/*
 * Gives the app one place to run work on the main thread or on a background pool, held as a lazily
 * created singleton. The main Handler exists from construction, but the pool only exists after
 * init, so init must run before any runOnWorkThread call.
 */
package cn.rongcloud.common.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程管理：主线程 Handler 与工作线程池
 */
public class ThreadManager {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread in posting order.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService workPool;

    private static class ThreadManagerHelper {
        private final static ThreadManager INSTANCE = new ThreadManager();
    }

    private ThreadManager() {

    }

    public static ThreadManager getInstance() {
        return ThreadManagerHelper.INSTANCE;
    }

    // 创建工作线程池
    public void init() {
        // A cached pool starts threads on demand and reuses idle ones, so submitted tasks never
        // wait for a fixed thread count.
        workPool = Executors.newCachedThreadPool();
    }

    public void runOnUIThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void runOnWorkThread(Runnable runnable) {
        // Throws NullPointerException if init has not run, because workPool is still null.
        workPool.execute(runnable);
    }
}
