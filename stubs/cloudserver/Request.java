/*
 * Stand-in for the cloud server: one HTTP request as the stand-in reads it (method, path, query,
 * headers, and a body that is JSON, a url-encoded form or multipart form data).
 */
package cloudserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Request {

    /** One part of a multipart body: its form name, the file name if any, type and bytes. */
    static final class Part {
        String name;
        String fileName;
        String type;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern DISPOSITION = Pattern.compile("(name|filename)=\"([^\"]*)\"");

    final String method;
    final String path;
    final Map<String, String> query;
    final String authorization;
    final String contentType;
    final byte[] body;

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        query = form(exchange.getRequestURI().getRawQuery());
        authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        contentType = type == null ? "" : type;
        body = exchange.getRequestBody().readAllBytes();
    }

    String query(String name) {
        return query.get(name);
    }

    long queryLong(String name, long fallback) {
        String value = query.get(name);
        return value == null || value.isEmpty() ? fallback : Long.parseLong(value);
    }

    boolean isMultipart() {
        return contentType.startsWith("multipart/");
    }

    JsonObject json() {
        if (body.length == 0) return new JsonObject();
        try {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw CloudData.fail(422, "R422-01", "the body is not a JSON object");
        }
    }

    Map<String, String> form() {
        return form(new String(body, StandardCharsets.UTF_8));
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> form = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return form;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** The parts of a multipart/form-data body, in order. */
    List<Part> parts() {
        String boundary = contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        // ISO-8859-1 maps each byte to one char, so the split keeps binary parts intact.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        for (String chunk : text.split("--" + Pattern.quote(boundary))) {
            int headerEnd = chunk.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            Part part = new Part();
            part.type = "application/octet-stream";
            for (String header : chunk.substring(0, headerEnd).trim().split("\r\n")) {
                String lower = header.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher m = DISPOSITION.matcher(header);
                    while (m.find()) {
                        if (m.group(1).equals("name")) part.name = m.group(2);
                        else part.fileName = m.group(2);
                    }
                } else if (lower.startsWith("content-type:")) {
                    part.type = header.substring("content-type:".length()).trim();
                }
            }
            String data = chunk.substring(headerEnd + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            part.data = data.getBytes(StandardCharsets.ISO_8859_1);
            if (part.name != null) parts.add(part);
        }
        return parts;
    }
}
