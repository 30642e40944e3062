package com.renrevia.app.folk.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One background thread for local database and cache work, so those writes never run on the main
 * thread and never run at the same time.
 */
public class ThreadTask {

    private static volatile ThreadTask instance;

    private final ExecutorService dbExecutor;

    private ThreadTask() {
        dbExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "db-task-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static ThreadTask getInstance() {
        if (instance == null) {
            synchronized (ThreadTask.class) {
                if (instance == null) {
                    instance = new ThreadTask();
                }
            }
        }
        return instance;
    }

    /**
     * Queues the runnable on the database thread.
     *
     * @param priority a java.lang.Thread priority (1..10) for the runnable while it runs
     */
    public void executorDBThread(final Runnable runnable, final int priority) {
        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Thread current = Thread.currentThread();
                int old = current.getPriority();
                current.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
                try {
                    runnable.run();
                } finally {
                    current.setPriority(old);
                }
            }
        });
    }
}
