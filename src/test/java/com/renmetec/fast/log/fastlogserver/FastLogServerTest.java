/*
 * End-to-end test against the running application. It pushes JSON log lines and one malformed line
 * onto the Redis log key and waits for them to be stored in Elasticsearch. It then checks
 * filtering, keyword search, paging and the app and env lists. App names end in System.nanoTime,
 * so each run writes to fresh indices and older data cannot change the counts.
 */
package com.renmetec.fast.log.fastlogserver;

import static org.junit.jupiter.api.Assertions.*;

import com.alibaba.fastjson.JSON;
import com.renmetec.fast.log.fastlogcore.constant.Constants;
import com.renmetec.fast.log.fastlogcore.entity.AppEnvIndex;
import com.renmetec.fast.log.fastlogcore.entity.Message;
import com.renmetec.fast.log.fastlogserver.es.request.QueryRequest;
import com.renmetec.fast.log.fastlogserver.es.service.ElasticSearchService;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Through the running application: its listener pops the lines; Redis and the stand-in up.
 */
@SpringBootTest
class FastLogServerTest {

    @Autowired
    private JedisPool jedisPool;

    @Autowired
    private ElasticSearchService elasticSearchService;

    @Test
    void storesPoppedLogsAndReadsThemBack() throws Exception {
        String shop = "Shop" + System.nanoTime();
        String pay = "Pay" + System.nanoTime();
        try (Jedis jedis = jedisPool.getResource()) {
            // LPUSH stores the values in reverse, so BRPOP on the server takes the malformed line
            // first, and the later lines must still be stored.
            jedis.lpush(Constants.REDIS_LOG_KEY, "not a message", line(shop, "prod", "t1", "order created", 1),
                    line(shop, "prod", "t1", "order paid", 2), line(shop, "test", "t2", "payment timeout", 3),
                    line(pay, "test", "t3", "refund", 4));
        }
        QueryRequest request = QueryRequest.builder().appName(shop).pageNum(1).pageSize(10).build();
        // Waits at most 150 × 100 ms (about 15 seconds) for the last line's app name and all three
        // Shop lines.
        for (int i = 0; i < 150 && !(elasticSearchService.getAllAppNames().contains(pay)
                && elasticSearchService.queryData(request).getTotal() == 3); i++) {
            Thread.sleep(100);
        }
        // Times of 1, 2 and 3 ms give this newest-first order.
        assertEquals(Arrays.asList("payment timeout", "order paid", "order created"), contents(request));
        request.setEnv("prod");
        request.setTraceId("t1");
        // prod together with t1 drops the test-env line.
        assertEquals(Arrays.asList("order paid", "order created"), contents(request));
        assertEquals(Collections.singletonList("payment timeout"),
                contents(QueryRequest.builder().appName(shop).keyword("timeout").pageNum(1).pageSize(10).build()));
        // Page 2 of size 1 skips the newest line, leaving the second newest.
        assertEquals(Collections.singletonList("order paid"),
                contents(QueryRequest.builder().appName(shop).pageNum(2).pageSize(1).build()));

        List<String> appNames = elasticSearchService.getAllAppNames();
        // Three Shop lines give one name entry, since the name is the document id.
        assertEquals(1, Collections.frequency(appNames, shop));
        assertEquals(1, Collections.frequency(appNames, pay));
        List<AppEnvIndex> envs = elasticSearchService.getAllEnv();
        // Each env appears once, though test came from both apps.
        assertEquals(1, Collections.frequency(envs, new AppEnvIndex("prod", null)));
        assertEquals(1, Collections.frequency(envs, new AppEnvIndex("test", null)));
    }

    private static String line(String appName, String env, String traceId, String content, long time) {
        // The arguments follow the Message field order of the all-args constructor.
        return JSON.toJSONString(new Message(appName, env, traceId, content, new Date(time)));
    }

    private List<String> contents(QueryRequest request) throws Exception {
        return elasticSearchService.queryData(request).getList().stream().map(Message::getContent)
                .collect(Collectors.toList());
    }
}
