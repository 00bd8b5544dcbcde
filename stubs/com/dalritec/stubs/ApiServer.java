// Stand-in for the app's API server: registers user ids with tokens in memory, answers a check with
// 200 for a registered id and 403 otherwise, and serves stubs/servers.json. Its main runs it alone.
package com.dalritec.stubs;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public final class ApiServer {
    public static HttpServer start() throws IOException {
        Map<String, String> tokens = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8090), 0);
        server.createContext("/register", exchange -> reply(exchange, 200,
                new Gson().toJson(Map.of("token", tokens.computeIfAbsent(userId(exchange), id -> UUID.randomUUID().toString())))));
        server.createContext("/check", exchange -> reply(exchange, tokens.containsKey(userId(exchange)) ? 200 : 403, "{}"));
        server.createContext("/servers", exchange -> reply(exchange, 200, Files.readString(Paths.get("stubs/servers.json"))));
        server.start();
        return server;
    }

    private static String userId(HttpExchange exchange) {
        return new Gson().fromJson(new InputStreamReader(exchange.getRequestBody()), JsonObject.class).get("userId").getAsString();
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes();
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        start();
    }
}
