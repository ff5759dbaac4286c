package com.renmetec.fast.log.fastlogcore.util;

import com.renmetec.fast.log.fastlogcore.constant.Constants;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil {

    private static ThreadPoolExecutor threadPoolExecutor;

    /**
     * The shared pool, built on the first call from Constants.Thread, so values set at startup count.
     */
    public static synchronized ThreadPoolExecutor getThreadPoolExecutor() {
        if (null == threadPoolExecutor) {
            threadPoolExecutor = new ThreadPoolExecutor(Constants.Thread.CORE_POOL_SIZE, Constants.Thread.MAX_POOL_SIZE,
                    Constants.Thread.KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<>(Constants.Thread.CAPACITY));
        }
        return threadPoolExecutor;
    }
}
