/*
 * One eagerly created shared executor that runs each non-null Runnable on a pooled thread and
 * silently ignores null.
 */
package com.velvovan.common.util;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务执行器，只负责执行相关任务
 */

public class TaskExecutor {

    private static TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * Zero core threads, an unbounded maximum and a SynchronousQueue mean each task goes straight
     * to an idle thread or a new one; idle threads end after 60 seconds.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            0,
            Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>());

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    private TaskExecutor() {
    }

    public void execute(Runnable runnable) {
        if (runnable != null) {
            executor.execute(runnable);
        }
    }
}
