/*
 * One log line, carried as JSON through Redis into Elasticsearch; Lombok generates accessors, a
 * builder and both constructors.
 */
package com.renmetec.fast.log.fastlogcore.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.Date;

/**
 * 日志消息
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class Message implements Serializable {
    /**
     * Field order is the all-args constructor's parameter order.
     */
    private String appName;
    private String env;
    private String traceId;
    private String content;
    private Date createTime;
}
