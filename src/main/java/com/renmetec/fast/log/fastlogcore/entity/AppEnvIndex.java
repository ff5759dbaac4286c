/*
 * Serializable pair of an environment code and its description; Lombok generates accessors,
 * equals, hashCode, toString, both constructors and a builder.
 */
package com.renmetec.fast.log.fastlogcore.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 例如：prod,test,beat
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class AppEnvIndex implements Serializable {
    private String env;
    private String envDesc;
}
