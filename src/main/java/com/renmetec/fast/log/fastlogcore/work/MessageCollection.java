/*
 * Buffers log message strings in one shared bounded queue: producers push messages in, and a
 * consumer loop takes each one and hands it to a client. When the queue is full, its whole backlog
 * is dropped.
 */
package com.renmetec.fast.log.fastlogcore.work;

import com.renmetec.fast.log.fastlogcore.client.AbstractClient;
import com.renmetec.fast.log.fastlogcore.constant.Constants;

import java.util.concurrent.LinkedBlockingQueue;

public class MessageCollection {

    public static LinkedBlockingQueue<String> logQueue = new LinkedBlockingQueue<>(Constants.WORKER_QUEUE_CAPACITY);

    public static void initLogQueue() {
        // The field is public and reassignable, so it is rebuilt with the same capacity if set to
        // null.
        if (null == logQueue) {
            logQueue = new LinkedBlockingQueue<String>(Constants.WORKER_QUEUE_CAPACITY);
        }
    }

    public static void addMessage2Queue(String message) {
        initLogQueue();
        try {
            // add throws rather than blocking once capacity is reached.
            logQueue.add(message);
        } catch (IllegalStateException e) {
            // 当数据量大到将logQueue撑爆的时候,这也是一大挑战,这时候该咋办?
            // 目前采用的是针对logQueue的对象[清除]
            logQueue.clear();
        }
    }

    public static void messageCollect(AbstractClient fastLogClient) {
        initLogQueue();
        // Never returns, so the calling thread stays devoted to consuming.
        while (true) {
            try {
                String message = logQueue.take();
                fastLogClient.handlerMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
