package com.renmetec.fast.log.fastlogcore.client;

import com.renmetec.fast.log.fastlogcore.constant.Constants;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * redis客户端: pushes each line onto Constants.REDIS_LOG_KEY with LPUSH, so the server's BRPOP
 * takes them in order.
 */
public class RedisClient extends AbstractClient {

    private final JedisPool jedisPool;

    public RedisClient(JedisPool jedisPool) {
        this.jedisPool = jedisPool;
    }

    @Override
    public void handlerMessage(String message) {
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.lpush(Constants.REDIS_LOG_KEY, message);
        }
    }
}
