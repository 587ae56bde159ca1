package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * 替代品（stubs/）：App 服务器的小替身，基于 JDK 的 com.sun.net.httpserver，只在本机回环地址上监听。
 * 回答来自请求和给定的数据文件（见 shipper-data.json）：
 * /shipper/site/is-update?ver=N、/shipper/order-shipper/statistics、/shipper/goods/category，其余 404。
 */
public class ShipperServer {

    private final JsonObject data;
    private final HttpServer server;

    // port为0时取一个空闲端口
    public ShipperServer(int port, Reader dataFile) throws IOException {
        data = JsonParser.parseReader(dataFile).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    // 供系统属性 stubs.server 使用的地址
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonElement answer = null;
        if (path.equals("/shipper/site/is-update")) {
            answer = isUpdate(exchange.getRequestURI().getQuery());
        } else if (path.equals("/shipper/order-shipper/statistics")) {
            answer = statistics();
        } else if (path.equals("/shipper/goods/category")) {
            answer = data.get("categories");
        }
        byte[] body = (answer == null ? "not found" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // 请求的版本号低于数据中最新版本号时有更新，其余字段取最新版本的
    private JsonObject isUpdate(String query) {
        int ver = 0;
        for (String param : query == null ? new String[0] : query.split("&")) {
            if (param.startsWith("ver=")) {
                ver = Integer.parseInt(param.substring(4));
            }
        }
        JsonObject latest = data.getAsJsonObject("latest");
        JsonObject answer = new JsonObject();
        answer.addProperty("update", ver < latest.get("versionCode").getAsInt());
        for (String key : new String[]{"isPop", "forceUpdates", "downloadUrl", "description"}) {
            answer.add(key, latest.get(key));
        }
        return answer;
    }

    // 待确认和运输中的订单数
    private JsonObject statistics() {
        int wait = 0;
        int service = 0;
        for (JsonElement order : data.getAsJsonArray("orders")) {
            String status = order.getAsJsonObject().get("status").getAsString();
            if (status.equals("wait")) {
                wait++;
            } else if (status.equals("service")) {
                service++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("wait", wait);
        answer.addProperty("service", service);
        return answer;
    }
}
