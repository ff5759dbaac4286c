/*
 * Tests of the client side against a local Redis. The collector must keep shipping lines in order
 * after its handler throws, overflowing the worker queue must clear it, and trace ids must be
 * generated when missing or blank.
 */
package com.renmetec.fast.log.fastlogcore;

import static org.junit.jupiter.api.Assertions.*;

import com.renmetec.fast.log.fastlogcore.client.RedisClient;
import com.renmetec.fast.log.fastlogcore.constant.Constants;
import com.renmetec.fast.log.fastlogcore.trace.TraceThreadLocal;
import com.renmetec.fast.log.fastlogcore.work.MessageCollection;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

class ClientTest {

    /**
     * On Redis database 1: a server test context pops the list on database 0.
     */
    @Test
    void linesReachRedisInOrderPastAThrowingClient() throws Exception {
        // The arguments are a 2000 ms timeout, no password and database 1.
        JedisPool pool = new JedisPool(new GenericObjectPoolConfig<>(), "127.0.0.1", 6379, 2000, null, 1);
        try (Jedis jedis = pool.getResource()) {
            // Deleting the key first means only this run's lines are counted.
            jedis.del(Constants.REDIS_LOG_KEY);
            Thread collector = new Thread(() -> MessageCollection.messageCollect(new RedisClient(pool) {
                @Override
                public void handlerMessage(String message) {
                    if ("boom".equals(message)) {
                        throw new IllegalStateException(message);
                    }
                    super.handlerMessage(message);
                }
            }));
            collector.setDaemon(true);
            collector.start();
            // The lines are queued after the collector starts; "boom" throws in the handler, yet
            // "b" must still arrive.
            Arrays.asList("a", "boom", "b").forEach(MessageCollection::addMessage2Queue);
            List<String> shipped = jedis.lrange(Constants.REDIS_LOG_KEY, 0, -1);
            // Polls at most 100 times, 50 ms apart (about 5 seconds), until both lines are in.
            for (int i = 0; i < 100 && shipped.size() < 2; i++) {
                Thread.sleep(50);
                shipped = jedis.lrange(Constants.REDIS_LOG_KEY, 0, -1);
            }
            // LPUSH puts the newest first, so the server's BRPOP takes "a" before "b".
            assertEquals(Arrays.asList("b", "a"), shipped);
        }
    }

    @Test
    void fullQueueIsCleared() {
        Constants.WORKER_QUEUE_CAPACITY = 2;
        MessageCollection.logQueue = null;
        // Capacity 2 and a null queue make the third add overflow, and the test requires the whole
        // queue to be empty afterwards.
        Arrays.asList("a", "b", "c").forEach(MessageCollection::addMessage2Queue);
        assertTrue(MessageCollection.logQueue.isEmpty());
        // Restores the capacity and rebuilds the queue so later tests see the usual one.
        Constants.WORKER_QUEUE_CAPACITY = 10000;
        MessageCollection.logQueue = null;
        MessageCollection.initLogQueue();
    }

    @Test
    void traceIdIsNeverBlank() {
        String id = TraceThreadLocal.get();
        assertEquals(32, id.length());
        assertEquals(id, TraceThreadLocal.get());
        // A blank value counts as missing, so get generates a new id; remove likewise drops "t1".
        TraceThreadLocal.set(" ");
        assertNotEquals(id, TraceThreadLocal.get());
        TraceThreadLocal.set("t1");
        TraceThreadLocal.remove();
        assertNotEquals("t1", TraceThreadLocal.get());
    }
}
