package com.renmetec.fast.log.fastlogcore.client;

/**
 * 日志发送客户端: MessageCollection hands it each queued log line.
 */
public abstract class AbstractClient {

    public abstract void handlerMessage(String message);
}
