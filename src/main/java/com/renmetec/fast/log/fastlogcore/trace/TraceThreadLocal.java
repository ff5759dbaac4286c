/*
 * Holds a per-thread trace id that TransmittableThreadLocal also hands to child threads and
 * wrapped pool tasks.
 */
package com.renmetec.fast.log.fastlogcore.trace;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.ttl.TransmittableThreadLocal;

public class TraceThreadLocal{

    static TransmittableThreadLocal<String> traceThreadLocal = new TransmittableThreadLocal<>();

    public static String  get(){
        // A null or blank slot first gets a new hyphen-free UUID, so get never returns blank.
        if (StrUtil.isBlank(traceThreadLocal.get())){
            traceThreadLocal.set(IdUtil.simpleUUID());
        }
        return traceThreadLocal.get();
    }

    public static void set(String traceId){
        traceThreadLocal.set(StrUtil.isBlank(traceId)?IdUtil.simpleUUID():traceId);
    }

    public static void remove(){
        traceThreadLocal.remove();
    }
}
