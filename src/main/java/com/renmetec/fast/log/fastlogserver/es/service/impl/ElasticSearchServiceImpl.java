/*
 * Stores log lines from Redis in Elasticsearch and serves searches over them. logMessage2Es parses
 * a JSON line and creates the app's index with LOG_MAPPING on first use. It then indexes the line
 * there and records the app name and env in two shared indices, with the value as the id.
 * getAllAppNames and getAllEnv read those shared indices back through allHits, and queryData runs
 * a filtered, newest-first, paged search on one app's index.
 */
package com.renmetec.fast.log.fastlogserver.es.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.renmetec.fast.log.fastlogcore.constant.Constants;
import com.renmetec.fast.log.fastlogcore.entity.AppEnvIndex;
import com.renmetec.fast.log.fastlogcore.entity.Message;
import com.renmetec.fast.log.fastlogserver.common.PageInfo;
import com.renmetec.fast.log.fastlogserver.es.request.QueryRequest;
import com.renmetec.fast.log.fastlogserver.es.service.ElasticSearchService;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.indices.CreateIndexRequest;
import org.elasticsearch.client.indices.GetIndexRequest;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.SortOrder;
import org.elasticsearch.xcontent.XContentType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 日志的es存取. Each app's logs live in an index named after the app in lower case.
 */
@Service
public class ElasticSearchServiceImpl implements ElasticSearchService {

    /**
     * Keyword types make the env and traceId term filters exact matches, text makes the content
     * search analyzed, and date lets results sort by createTime.
     */
    private static final String LOG_MAPPING = "{\"properties\":{\"appName\":{\"type\":\"keyword\"},"
            + "\"env\":{\"type\":\"keyword\"},\"traceId\":{\"type\":\"keyword\"},"
            + "\"content\":{\"type\":\"text\"},\"createTime\":{\"type\":\"date\"}}}";

    @Autowired
    private RestHighLevelClient client;

    @Override
    public void logMessage2Es(String messageStr) throws IOException {
        Message message = JSON.parseObject(messageStr, Message.class);
        // Index names must be lower case, so "Shop" and "shop" share one index; a null appName
        // throws here before anything is written.
        String indexName = message.getAppName().toLowerCase();
        if (!existIndex(indexName)) {
            // Creating the index first gives it LOG_MAPPING instead of a mapping inferred from the
            // first document.
            createLogIndex(indexName);
        }
        // The received JSON string is stored unchanged as the document.
        addLog2Index(indexName, messageStr);
        // The value is the document id, so each app name and env is stored once.
        client.index(new IndexRequest(Constants.APP_NAME_INDEX).id(message.getAppName())
                .source("appName", message.getAppName()), RequestOptions.DEFAULT);
        // The source holds only env, so getAllEnv cannot tell which app used it.
        client.index(new IndexRequest(Constants.APP_ENV_INDEX).id(message.getEnv())
                .source("env", message.getEnv()), RequestOptions.DEFAULT);
    }

    @Override
    public boolean existIndex(String indexName) throws IOException {
        return client.indices().exists(new GetIndexRequest(indexName), RequestOptions.DEFAULT);
    }

    @Override
    public boolean createLogIndex(String indexName) throws IOException {
        CreateIndexRequest request = new CreateIndexRequest(indexName).mapping(LOG_MAPPING, XContentType.JSON);
        return client.indices().create(request, RequestOptions.DEFAULT).isAcknowledged();
    }

    @Override
    public int addLog2Index(String indexName, String log) throws IOException {
        // No id is set, so Elasticsearch generates one; the result is the HTTP status, such as 201
        // for a new document.
        return client.index(new IndexRequest(indexName).source(log, XContentType.JSON), RequestOptions.DEFAULT)
                .status().getStatus();
    }

    @Override
    public List<String> getAllAppNames() throws IOException {
        // Names are read from hit ids because logMessage2Es used the name as the id.
        return Arrays.stream(allHits(Constants.APP_NAME_INDEX)).map(SearchHit::getId).collect(Collectors.toList());
    }

    @Override
    public List<AppEnvIndex> getAllEnv() throws IOException {
        return Arrays.stream(allHits(Constants.APP_ENV_INDEX))
                .map(hit -> JSON.parseObject(hit.getSourceAsString(), AppEnvIndex.class)).collect(Collectors.toList());
    }

    @Override
    public PageInfo queryData(QueryRequest queryRequest) throws IOException {
        BoolQueryBuilder query = QueryBuilders.boolQuery();
        // Blank or null fields add no clause; filter clauses narrow hits without scoring.
        if (StrUtil.isNotBlank(queryRequest.getEnv())) {
            query.filter(QueryBuilders.termQuery("env", queryRequest.getEnv()));
        }
        if (StrUtil.isNotBlank(queryRequest.getTraceId())) {
            query.filter(QueryBuilders.termQuery("traceId", queryRequest.getTraceId()));
        }
        if (StrUtil.isNotBlank(queryRequest.getKeyword())) {
            // This is an analyzed match, so the keyword "timeout" finds "payment timeout".
            query.must(QueryBuilders.matchQuery("content", queryRequest.getKeyword()));
        }
        // pageNum is 1-based: page 2 of size 1 gives from = (2 - 1) * 1 = 1, skipping the newest
        // hit. trackTotalHits(true) keeps the total exact past 10000.
        SearchSourceBuilder source = new SearchSourceBuilder().query(query).sort("createTime", SortOrder.DESC)
                .from((queryRequest.getPageNum() - 1) * queryRequest.getPageSize())
                .size(queryRequest.getPageSize()).trackTotalHits(true);
        // appName is required: a null value throws on toLowerCase.
        SearchResponse response = client.search(new SearchRequest(queryRequest.getAppName().toLowerCase())
                .source(source), RequestOptions.DEFAULT);
        List<Message> list = Arrays.stream(response.getHits().getHits())
                .map(hit -> JSON.parseObject(hit.getSourceAsString(), Message.class)).collect(Collectors.toList());
        // total counts every match, not just this page.
        return PageInfo.builder().pageNum(queryRequest.getPageNum()).pageSize(queryRequest.getPageSize())
                .total(response.getHits().getTotalHits().value).list(list).build();
    }

    /**
     * Every entry, up to the 10000 a search may return; none while the index does not exist.
     */
    private SearchHit[] allHits(String indexName) throws IOException {
        // Searching an index that does not exist yet fails, so before any log arrives this returns
        // an empty array.
        if (!existIndex(indexName)) {
            return new SearchHit[0];
        }
        SearchSourceBuilder source = new SearchSourceBuilder().size(10000);
        return client.search(new SearchRequest(indexName).source(source), RequestOptions.DEFAULT).getHits().getHits();
    }
}
