package com.renmetec.fast.log.fastlogserver.es.service;

import com.renmetec.fast.log.fastlogcore.entity.AppEnvIndex;
import com.renmetec.fast.log.fastlogserver.common.PageInfo;
import com.renmetec.fast.log.fastlogserver.es.request.QueryRequest;

import java.io.IOException;
import java.util.List;

/**
 * Write and query operations on the log indices. Every method may throw IOException. logMessage2Es
 * receives the raw JSON string taken from Redis, which the listener has already checked parses as
 * a Message.
 */
public interface ElasticSearchService {

    /**
     * 将日志对象写入es
     * @param messageStr
     * @throws IOException
     */
    void logMessage2Es(String messageStr) throws IOException;

    /**
     * 查询索引是否存在
     * @param indexName
     * @return
     * @throws IOException
     */
    boolean existIndex(String indexName) throws IOException;

    /**
     * 创建保存es日志的索引
     * @param indexName
     * @return
     * @throws IOException
     */
    boolean createLogIndex(String indexName) throws IOException;

    /**
     * 向对应索引中添加日志文档
     * @param indexName
     * @param log
     * @return
     */
    int addLog2Index(String indexName,String log) throws IOException;

    /**
     * 获取所有的app名
     * @return
     */
    List<String> getAllAppNames() throws IOException;

    /**
     * 获取所有的环境
     * @return
     */
    List<AppEnvIndex> getAllEnv() throws IOException;

    /**
     * 查询当前条件下所有数据
     * @param queryRequest
     * @return
     */
    PageInfo queryData(QueryRequest queryRequest) throws IOException;
}
