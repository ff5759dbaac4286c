/*
 * Starts a background consumer when the property active.client equals redis: one task on the
 * shared thread pool loops forever. Each pass borrows a pooled Jedis connection, blocks on BRPOP
 * against the log key, and forwards each reply string that parses to a non-null Message to the
 * Elasticsearch service. The connection is returned after every pass.
 */
package com.renmetec.fast.log.fastlogserver.redis.listener;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.renmetec.fast.log.fastlogcore.constant.Constants;
import com.renmetec.fast.log.fastlogcore.entity.Message;
import com.renmetec.fast.log.fastlogcore.util.ThreadPoolUtil;
import com.renmetec.fast.log.fastlogserver.es.service.ElasticSearchService;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * redis客户端监听器
 */
@Configuration
@ConditionalOnProperty(name = "active.client",havingValue = "redis")
public class RedisConsumerListener {
    private static final Logger log = LoggerFactory.getLogger(RedisConsumerListener.class);

    @Autowired
    private JedisPool jedisPool;

    /**
     * BRPOP timeout in seconds; when it expires with no data the reply is empty, nothing is
     * written, and the loop polls again.
     */
    @Value("${redis.sleep.timeout}")
    private int timeOut;

    @Autowired
    private ElasticSearchService elasticSearchService;

    @Bean
    public void onMessage(){

        ThreadPoolExecutor threadPoolExecutor = ThreadPoolUtil.getThreadPoolExecutor();
        // The loop has no exit and no pause: after any error it logs and immediately tries again
        // with a fresh connection.
        threadPoolExecutor.execute(()->{
            while (true){
                Jedis jedis = null;
                List<String> strMsgList = null;
                try {
                    // A connection is borrowed per pass so that a failed one is released in
                    // finally rather than reused.
                    jedis = jedisPool.getResource();
                    strMsgList = jedis.brpop(timeOut,Constants.REDIS_LOG_KEY);
                    //消息入es
                    if(CollectionUtil.isNotEmpty(strMsgList)){
                        strMsgList.forEach(msg->{
                            Message message = null;
                            try {
                                // Parsing only checks the entry; the raw string, not the parsed
                                // object, is what gets stored, and a bad entry is logged without
                                // skipping the rest.
                                message = JSON.parseObject(msg,Message.class);
                                if (ObjectUtil.isNotNull(message)){
                                    elasticSearchService.logMessage2Es(msg);
                                }
                            }catch (Exception e){
                                log.error("RedisConsumerListener logMessage2Es error ",e);
                            }
                        });
                    }
                }catch (Exception e){
                    log.error("RedisConsumerListener onMessage error ",e);
                }finally {
                    // Null when getResource itself threw, so there is nothing to return to the
                    // pool.
                    if (null != jedis){
                        jedis.close();
                    }
                }
            }
        });
    }
}
