// Stands in for the shop's server (the /jiuhao-call/ HTTP API the app calls through APIManager and
// OKHttpTask), which can't be had. Answers each service from stubs/server/data/<service>.json.
package com.dorrirel.stub.server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain HTTP server on 127.0.0.1 (a free port). jsoncall/directCall/invoke answers the service named in p0;
 * any other jsoncall path (loginCall/login, fileCall/getFilePath, ...) is itself the service name. The data
 * file's text is the envelope's target; a service with no file answers success with no target. Payment
 * confirmations are answered as not paid. The data folder is stubs/server/data, or the property shop.server.data.
 */
public class ShopServer {
    private static final List<String> PAY_CONFIRMATIONS = Arrays.asList("waymem.accountHandler.isPaySuccess",
            "waymem.accountHandler.verifyUnionpayAppJson", "waymem.accountHandler.doLocalpay");
    // The app reads a payment confirmation's target as an Abs; success false means not paid (yet).
    private static final String UNPAID = "{\"success\":false,\"message\":\"未支付\"}";

    /** One jsoncall the server got: the service and all the form values, decoded (UserAttrId, p0, p1, ...). */
    public static class Call {
        public final String service;
        public final Map<String, String> form;

        Call(String service, Map<String, String> form) {
            this.service = service;
            this.form = form;
        }
    }

    private HttpServer server;
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    // Uploaded files by the name download serves them under.
    private final Map<String, byte[]> uploads = Collections.synchronizedMap(new HashMap<String, byte[]>());
    private long lastFileId;
    // Services that answer an envelope with success false, and the message they give.
    private final Map<String, String> refusals = Collections.synchronizedMap(new HashMap<String, String>());

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/jiuhao-call/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String path = exchange.getRequestURI().getPath().substring("/jiuhao-call/".length());
                    if (path.startsWith("jsoncall/")) {
                        jsonCall(exchange, path.substring("jsoncall/".length()));
                    } else if (path.startsWith("f-ul/")) {
                        upload(exchange, path.substring("f-ul/".length()));
                    } else if (path.startsWith("dlfile/")) {
                        download(exchange, path.substring("dlfile/".length()));
                    } else {
                        send(exchange, 404, new byte[0], "text/plain");
                    }
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to give the app as the property shop.server (APIManager appends /jiuhao-call/). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** From now on the service answers success false with this message, as the real server does on an error. */
    public void refuse(String service, String message) {
        refusals.put(service, message);
    }

    /** The jsoncalls got so far, oldest first. */
    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    private void jsonCall(HttpExchange exchange, String path) throws IOException {
        String query = "POST".equals(exchange.getRequestMethod())
                ? new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8) : exchange.getRequestURI().getRawQuery();
        Map<String, String> form = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String service = path.equals("directCall/invoke") ? form.get("p0") : path;
        calls.add(new Call(service, form));

        String target = null;
        if (PAY_CONFIRMATIONS.contains(service)) {
            target = UNPAID;
        } else {
            File file = new File(dataDir(), service + ".json");
            if (file.isFile()) {
                target = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            }
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("success", !refusals.containsKey(service));
        envelope.put("message", refusals.get(service));
        envelope.put("target", target);
        send(exchange, 200, JSON.toJSONString(envelope).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    /** Keeps the multipart field uploadfile and answers an UploadInfo whose one FileInfo describes it. */
    private void upload(HttpExchange exchange, String path) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        byte[] body = read(exchange.getRequestBody());
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte, so indexes match
        int part = text.indexOf("name=\"uploadfile\"");
        int nameStart = text.indexOf("filename=\"", part) + "filename=\"".length();
        String rawName = new String(text.substring(nameStart, text.indexOf('"', nameStart))
                .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        int start = text.indexOf("\r\n\r\n", part) + 4;
        byte[] data = Arrays.copyOfRange(body, start, text.indexOf("\r\n" + boundary, start));

        Map<String, Object> info = new LinkedHashMap<>();
        synchronized (this) {
            info.put("fileId", ++lastFileId);
        }
        String fileName = path + "/" + info.get("fileId") + "-" + rawName;
        uploads.put(fileName, data);
        info.put("fileName", fileName);
        info.put("fileRawName", rawName);
        info.put("fileLength", data.length);
        info.put("fileType", rawName.substring(rawName.lastIndexOf('.') + 1));
        Map<String, Object> uploadInfo = new LinkedHashMap<>();
        uploadInfo.put("success", true);
        uploadInfo.put("returnTargets", Collections.singletonList(info));
        send(exchange, 200, JSON.toJSONString(uploadInfo).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    /** Serves an uploaded file, else the file dlfile/<path> of the data folder; 404 when there is neither. */
    private void download(HttpExchange exchange, String path) throws IOException {
        byte[] data = uploads.get(path);
        File file = new File(dataDir(), "dlfile/" + path);
        if (data == null && file.isFile()) {
            data = Files.readAllBytes(file.toPath());
        }
        if (data == null) {
            send(exchange, 404, new byte[0], "text/plain");
        } else {
            send(exchange, 200, data, "application/octet-stream");
        }
    }

    private static File dataDir() {
        return new File(System.getProperty("shop.server.data", "stubs/server/data"));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
