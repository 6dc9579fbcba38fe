/*
 * Provides one shared ExecutorService sized from the processor count, with named threads and idle
 * timeouts. The executor is created once, when the class loads, through createExecutor. On API 9
 * and later, createExecutor also lets core threads time out.
 */
package com.igaworks.runtime;

import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import lorvolin.StringDecoder;

public class ThreadPool {
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Example with 4 processors: the core size is 2*4+1 = 9 threads and the maximum is 2*4*2+1 =
     * 17.
     */
    private static final int corePoolSize = cpuCount * 2 + 1;
    private static final int maxPoolSize = 2 * cpuCount * 2 + 1;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            // Each thread name is a decoded prefix followed by a counter that starts at 1.
            return new Thread(r, StringDecoder.decode(20467) + counter.getAndIncrement());
        }
    };

    /**
     * The work queue is an unbounded LinkedBlockingQueue, which never refuses a task, so
     * ThreadPoolExecutor never starts threads beyond corePoolSize. Idle threads exit after 1
     * second.
     */
    public static final ExecutorService executor = createExecutor(corePoolSize, maxPoolSize,
            1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);

    private static ThreadPoolExecutor createExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime,
                                                     TimeUnit unit, BlockingQueue<Runnable> workQueue,
                                                     ThreadFactory threadFactory) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        // allowCoreThreadTimeOut exists from API 9; below that, core threads stay alive once
        // started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }
}
