/*
 * One page of search results: the requested page number and size, the match count across all
 * pages, and that page's messages.
 */
package com.renmetec.fast.log.fastlogserver.common;

import com.renmetec.fast.log.fastlogcore.entity.Message;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * 分页结果
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class PageInfo implements Serializable {
    private int pageNum;
    private int pageSize;
    private long total;
    private List<Message> list;
}
