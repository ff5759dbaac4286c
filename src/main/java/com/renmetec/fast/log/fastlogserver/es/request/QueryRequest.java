package com.renmetec.fast.log.fastlogserver.es.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 日志查询条件: keyword is matched in content; blank fields do not filter.
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class QueryRequest implements Serializable {
    private String appName;
    private String env;
    private String traceId;
    private String keyword;
    private int pageNum;
    private int pageSize;
}
