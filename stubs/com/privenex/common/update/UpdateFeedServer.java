// Stands in for the update server that the strings UpdateURL and SubUpdateURL name: a small HTTP
// server on 127.0.0.1 that serves the update feed UpdateService parses (any path ending in
// "update.xml") and the package file that feed offers (/download/<file name>).
package com.privenex.common.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateFeedServer {

    private final HttpServer mServer;
    private final String mModel;
    private final String mAndroidMajorVersion;
    private final String mVersion;
    private final File mFile;

    /**
     * Offers version (M.m.Tbbb.uu) of the package file for the device model and Android major
     * version given.
     */
    public UpdateFeedServer(int port, String model, String androidMajorVersion, String version, File file) throws IOException {
        mModel = model;
        mAndroidMajorVersion = androidMajorVersion;
        mVersion = version;
        mFile = file;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int port = mServer.getAddress().getPort();
        if (path.endsWith("update.xml")) {
            String feed = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<Update>\n"
                    + " <Device model=\"" + escape(mModel) + "\">\n"
                    + "  <AndroidMajorVersion>" + escape(mAndroidMajorVersion) + "</AndroidMajorVersion>\n"
                    + "  <Version>" + escape(mVersion) + "</Version>\n"
                    + "  <DownloadURL>http://127.0.0.1:" + port + "/download/" + escape(mFile.getName()) + "</DownloadURL>\n"
                    + "  <FileName>" + escape(mFile.getName()) + "</FileName>\n"
                    + " </Device>\n"
                    + "</Update>\n";
            reply(exchange, 200, "text/xml; charset=UTF-8", feed.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/download/" + mFile.getName()) && mFile.isFile()) {
            reply(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(mFile.toPath()));
        } else {
            reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
