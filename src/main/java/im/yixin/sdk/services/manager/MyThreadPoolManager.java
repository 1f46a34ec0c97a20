/*
 * Lazily builds one shared ThreadPoolExecutor and lets callers queue Runnables or drop ones that
 * have not started yet.
 */
package im.yixin.sdk.services.manager;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MyThreadPoolManager {
    private static MyThreadPoolManager instance;

    private ThreadPoolExecutor mExecutor;

    private MyThreadPoolManager() {

    }

    public synchronized static MyThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new MyThreadPoolManager();
        }
        return instance;
    }

    /**
     * 添加任务到线程池中
     */
    public void execute(Runnable runnable) {
        if (mExecutor == null) {
            // Two core threads; extra threads up to six are added only once the 15-slot queue is
            // full. With six running and 15 waiting, AbortPolicy makes execute throw
            // RejectedExecutionException.
            mExecutor = new ThreadPoolExecutor(2, 6, 0L, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(15), Executors.defaultThreadFactory(),
                    new ThreadPoolExecutor.AbortPolicy());
        }
        mExecutor.execute(runnable);
    }

    /**
     * 需要在排队过程中取消的任务
     * @param runnable
     */
    public void cancel(Runnable runnable) {
        if (runnable != null) {
            // Affects only a task still waiting in the queue; a running task keeps running.
            mExecutor.getQueue().remove(runnable);
        }
    }

    /**
     * 从线程池的队列中移除尚未开始的任务
     * @param runnable
     */
    public void remove(Runnable runnable) {
        if (runnable != null) {
            mExecutor.remove(runnable);
        }
    }
}
