/*
 * Example command-line sender: each argument after the first two becomes a JSON Message for the
 * app and env named by the first two, and all of them are queued before a daemon collector thread
 * pushes them to Redis. Main waits on a latch that is counted down once per handled line; because
 * the collector is a daemon, it does not keep the JVM alive after main returns.
 */
import com.alibaba.fastjson.JSON;
import com.renmetec.fast.log.fastlogcore.client.RedisClient;
import com.renmetec.fast.log.fastlogcore.entity.Message;
import com.renmetec.fast.log.fastlogcore.trace.TraceThreadLocal;
import com.renmetec.fast.log.fastlogcore.work.MessageCollection;

import java.util.Date;
import java.util.concurrent.CountDownLatch;

import redis.clients.jedis.JedisPool;

/**
 * 示例: ships log lines to Redis on 127.0.0.1:6379. Arguments: appName env line...
 */
public class SendLogs {

    public static void main(String[] args) throws InterruptedException {
        // Fewer than two arguments make the count negative, and the constructor throws.
        CountDownLatch sent = new CountDownLatch(args.length - 2);
        for (int i = 2; i < args.length; i++) {
            Message message = Message.builder().appName(args[0]).env(args[1]).traceId(TraceThreadLocal.get())
                    .content(args[i]).createTime(new Date()).build();
            MessageCollection.addMessage2Queue(JSON.toJSONString(message));
        }
        Thread collector = new Thread(() -> MessageCollection.messageCollect(new RedisClient(new JedisPool("127.0.0.1", 6379)) {
            @Override
            public void handlerMessage(String message) {
                super.handlerMessage(message);
                System.out.println("sent " + message);
                sent.countDown();
            }
        }));
        collector.setDaemon(true);
        collector.start();
        sent.await();
    }
}
