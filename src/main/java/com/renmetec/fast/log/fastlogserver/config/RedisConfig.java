/*
 * Provides the Jedis connection pool bean, aimed at the host and port given by the redis.host and
 * redis.port properties.
 */
package com.renmetec.fast.log.fastlogserver.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import redis.clients.jedis.JedisPool;

/**
 * redis连接池
 */
@Configuration
public class RedisConfig {

    @Bean
    public JedisPool jedisPool(@Value("${redis.host}") String host, @Value("${redis.port}") int port) {
        return new JedisPool(host, port);
    }
}
