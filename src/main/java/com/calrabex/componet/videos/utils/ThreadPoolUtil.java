package com.calrabex.componet.videos.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool of the blocking upload requests. Threads are added as needed, so a chain
 * waiting on the pool never starves another one.
 */
public class ThreadPoolUtil {

    private static ExecutorService requestPool;

    public static synchronized ExecutorService getRequestPool() {
        if (requestPool == null) {
            requestPool = Executors.newCachedThreadPool();
        }
        return requestPool;
    }
}
