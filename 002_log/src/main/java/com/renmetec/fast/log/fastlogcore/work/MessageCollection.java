package com.renmetec.fast.log.fastlogcore.work;

import com.renmetec.fast.log.fastlogcore.client.AbstractClient;
import com.renmetec.fast.log.fastlogcore.constant.Constants;

import java.util.concurrent.LinkedBlockingQueue;

public class MessageCollection {

    public static LinkedBlockingQueue<String> logQueue = new LinkedBlockingQueue<>(Constants.WORKER_QUEUE_CAPACITY);


    public static void initLogQueue() {
        if (null == logQueue) {
            logQueue = new LinkedBlockingQueue<>(Constants.WORKER_QUEUE_CAPACITY);
        }
    }

    public static void addMessage2Queue(String message) {
        initLogQueue();

        try {
            // When the queue is full, add throws. The catch then drops every queued message and
            // this one, so callers never block.
            logQueue.add(message);
        } catch (IllegalStateException e) {
            logQueue.clear();
        }
    }

    public static void messageCollect(AbstractClient client) {
        initLogQueue();
        // Never returns, so run it on its own thread. Interrupts are only printed.
        while (true) {
            try {
                String message = logQueue.take();
                client.handlerMessage(message);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
