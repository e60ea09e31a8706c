// Stand-in for the platform's OpenAPI gateway, and the start of this module: serves the @ApiController classes under
// kd/fi/gl as POST /kapi/v2/<controller value><mapping> (GET for @ApiGetMapping, from the query string) on 127.0.0.1.
// Settings: kd.gateway.port (default 8080); the database and user settings of kd.bos.orm.query.ORM and RequestContext.
package kd.bos.openapi.gateway;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import kd.bos.context.RequestContext;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiGetMapping;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.custom.annotation.ApiRequestBody;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.util.JSONUtils;

public class OpenApiGateway {
    private final Map<String, Method> routes = new HashMap<>();

    public static void main(String[] args) throws Exception {
        OpenApiGateway gateway = new OpenApiGateway();
        gateway.scan("kd/fi/gl");
        int port = Integer.getInteger("kd.gateway.port", 8080);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", gateway::handle);
        server.start();
        System.out.println("OpenAPI gateway on http://127.0.0.1:" + port + "/kapi/v2/ with " + gateway.routes.size() + " endpoints");
    }

    private void scan(String root) throws Exception {
        Enumeration<URL> dirs = getClass().getClassLoader().getResources(root);
        while (dirs.hasMoreElements()) {
            Path dir = Paths.get(dirs.nextElement().toURI());
            List<Path> classes;
            try (Stream<Path> files = Files.walk(dir)) {
                classes = files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path file : classes) {
                String name = (root + "/" + dir.relativize(file)).replace(File.separatorChar, '/').replace('/', '.');
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()));
                ApiController controller = type.getAnnotation(ApiController.class);
                for (Method method : controller == null ? new Method[0] : type.getMethods()) {
                    String prefix = "/kapi/v2/" + controller.value();
                    if (method.isAnnotationPresent(ApiPostMapping.class)) {
                        routes.put("POST " + prefix + method.getAnnotation(ApiPostMapping.class).value(), method);
                    } else if (method.isAnnotationPresent(ApiGetMapping.class)) {
                        routes.put("GET " + prefix + method.getAnnotation(ApiGetMapping.class).value(), method);
                    }
                }
            }
        }
    }

    private void handle(HttpExchange exchange) {
        CustomApiResult<?> result;
        String path = exchange.getRequestURI().getPath();
        try {
            Method method = routes.get(exchange.getRequestMethod() + " " + path);
            if (method == null) {
                result = CustomApiResult.fail("404", "接口不存在：" + exchange.getRequestMethod() + " " + path);
            } else {
                RequestContext.create();
                result = (CustomApiResult<?>) method.invoke(method.getDeclaringClass().newInstance(), bind(method, exchange));
            }
        } catch (InvocationTargetException e) {
            result = CustomApiResult.fail("500", String.valueOf(e.getCause().getMessage()));
        } catch (Exception e) {
            result = CustomApiResult.fail("500", String.valueOf(e.getMessage()));
        }
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] body = JSONUtils.toString(result).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            out.write(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The whole body to an @ApiRequestBody model, else each field to the parameter of that name. */
    private Object[] bind(Method method, HttpExchange exchange) throws Exception {
        JsonNode body;
        if ("GET".equals(exchange.getRequestMethod())) {
            ObjectNode query = JSONUtils.MAPPER.createObjectNode();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            body = query;
        } else {
            byte[] bytes = readAll(exchange);
            body = bytes.length == 0 ? JSONUtils.MAPPER.createObjectNode() : JSONUtils.MAPPER.readTree(bytes);
        }
        Parameter[] params = method.getParameters();
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            JsonNode node = params[i].isAnnotationPresent(ApiRequestBody.class) ? body : body.get(params[i].getName());
            args[i] = node == null || node.isNull() ? null : JSONUtils.MAPPER.convertValue(node,
                    JSONUtils.MAPPER.getTypeFactory().constructType(params[i].getParameterizedType()));
        }
        return args;
    }

    private static byte[] readAll(HttpExchange exchange) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
