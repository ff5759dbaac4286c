/*
 * Stand-in for an Elasticsearch host, for tests and local runs: no Elasticsearch server is installed
 * here, so this launcher starts the real Elasticsearch server jar in-process, one node, HTTP on
 * 127.0.0.1:9200, data under stubs/target/es, and blocks until killed.
 */
package stubs;

import java.util.Collections;

import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.env.Environment;
import org.elasticsearch.node.Node;
import org.elasticsearch.transport.Netty4Plugin;

public class EsLauncher extends Node {

    EsLauncher(Settings settings) {
        super(new Environment(settings, null), Collections.singletonList(Netty4Plugin.class), true);
    }

    public static void main(String[] args) throws Exception {
        Settings settings = Settings.builder()
                .put("path.home", "target/es")
                .put("cluster.name", "fast-log")
                .put("node.name", "fast-log-node")
                .put("discovery.type", "single-node")
                .put("network.host", "127.0.0.1")
                .put("http.port", 9200)
                .put("cluster.routing.allocation.disk.threshold_enabled", false)
                .build();
        new EsLauncher(settings).start();
        Thread.currentThread().join();
    }
}
