/*
 * Boots the Spring application, which builds the log server's context, including any conditional
 * listeners, from configuration properties.
 */
package com.renmetec.fast.log.fastlogserver;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class FastLogServerApplication {

    public static void main(String[] args) {
        SpringApplication.run(FastLogServerApplication.class, args);
    }

}
