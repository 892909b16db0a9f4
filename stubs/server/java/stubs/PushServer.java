// Stands in for the hosted Pusher service that pusher-java-client reaches: connection, public channels, events, ping/pong.
package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class PushServer {
    private final CountDownLatch started = new CountDownLatch(1);
    private final SecureRandom random = new SecureRandom();
    private volatile Exception failure;
    private final WebSocketServer server;

    public static PushServer start(int port) throws IOException {
        PushServer p = new PushServer(port);
        p.server.start();
        try {
            if (!p.started.await(10, TimeUnit.SECONDS)) throw new IOException("push server did not start");
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        if (p.failure != null) throw new IOException(p.failure);
        return p;
    }

    private PushServer(int port) {
        server = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port)) {
            @Override
            public void onStart() {
                started.countDown();
            }

            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                // Only the /app/ prefix is checked, so any app key connects. The hosted service
                // closes the connection with 4001 when the key names no app.
                if (!handshake.getResourceDescriptor().startsWith("/app/")) {
                    conn.close(4001, "App does not exist");
                    return;
                }
                conn.setAttachment(ConcurrentHashMap.newKeySet());
                JsonObject data = ApiServer.obj("socket_id", random.nextInt(1_000_000) + "." + random.nextInt(1_000_000), "activity_timeout", 120);
                conn.send(message("pusher:connection_established", null, data.toString()));
            }

            @Override
            public void onMessage(WebSocket conn, String text) {
                JsonObject m;
                try {
                    m = ApiServer.parse(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    conn.send(message("pusher:error", null, ApiServer.obj("message", "Invalid JSON", "code", 4200).toString()));
                    return;
                }
                String event = m.has("event") ? m.get("event").getAsString() : "";
                JsonElement d = m.get("data");
                JsonObject data = d == null || d.isJsonNull() ? new JsonObject()
                        : d.isJsonObject() ? d.getAsJsonObject() : ApiServer.parse(d.getAsString()).getAsJsonObject();
                String channel = data.has("channel") ? data.get("channel").getAsString() : null;
                Set<String> channels = conn.getAttachment();
                switch (event) {
                    // Any channel is subscribed without an auth check, while the hosted service
                    // requires an auth signature for private- and presence- channels.
                    case "pusher:subscribe":
                        channels.add(channel);
                        conn.send(message("pusher_internal:subscription_succeeded", channel, "{}"));
                        break;
                    case "pusher:unsubscribe":
                        channels.remove(channel);
                        break;
                    case "pusher:ping":
                        conn.send(message("pusher:pong", null, "{}"));
                        break;
                    // All other events are dropped here, including client- events, which the
                    // hosted service relays to the other subscribers on private and presence
                    // channels.
                    default:
                        break;
                }
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                if (conn == null) {
                    failure = ex;
                    started.countDown();
                }
            }
        };
        server.setReuseAddr(true);
    }

    private static String message(String event, String channel, String data) {
        JsonObject m = ApiServer.obj("event", event);
        if (channel != null) m.addProperty("channel", channel);
        m.addProperty("data", data);
        return m.toString();
    }

    public int port() {
        return server.getPort();
    }

    public void trigger(String channel, String event, String data) {
        String text = message(event, channel, data);
        for (WebSocket conn : server.getConnections()) {
            Set<String> channels = conn.getAttachment();
            if (conn.isOpen() && channels != null && channels.contains(channel)) conn.send(text);
        }
    }

    public int subscribers(String channel) {
        return (int) server.getConnections().stream().filter(c -> c.isOpen() && c.<Set<String>>getAttachment() != null
                && c.<Set<String>>getAttachment().contains(channel)).count();
    }
}
