// Stands in for the notice server that NoticeService asks (the string notice_info_url) and the host
// of its connectivity probe (notice_connect_check_url): a small HTTP server on 127.0.0.1. It answers
// the form POST of NoticeNetworkConnect (device_type, product_code, model, lang) with the notice XML
// that NoticeService parses, built from the URLs and notices it is given; with none it answers an
// empty body (no notice). Any other request gets an empty 200, which is what the probe needs.
package com.privenex.common.notice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NoticeServer {

    private final HttpServer mServer;
    private String mFAQUrl = null;
    private String mUserGuideUrl = null;
    private String mNoticeUrl = null;
    private String mMainUrl = null;
    private final List<String[]> mNotices = new ArrayList<String[]>();

    public NoticeServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
    }

    public synchronized void setUrls(String faqUrl, String userGuideUrl, String noticeUrl, String mainUrl) {
        mFAQUrl = faqUrl;
        mUserGuideUrl = userGuideUrl;
        mNoticeUrl = noticeUrl;
        mMainUrl = mainUrl;
    }

    /** Adds a notice; dates are yyyy-MM-dd, an empty limit date means no limit. */
    public synchronized void addNotice(String id, String createDate, String limitDate) {
        mNotices.add(new String[] { id, createDate, limitDate });
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = new byte[0];
        if ("POST".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().endsWith("/GetNoticeInfo.aspx")) {
            Map<String, String> form = parseForm(exchange.getRequestBody());
            body = answer(form).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String answer(Map<String, String> form) {
        if (mNotices.isEmpty() && mFAQUrl == null && mUserGuideUrl == null && mNoticeUrl == null && mMainUrl == null)
            return "";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<NoticeInfo>\n <NoticeType");
        for (Map.Entry<String, String> field : form.entrySet())
            xml.append(' ').append(field.getKey()).append("=\"").append(escape(field.getValue())).append('"');
        xml.append(">\n");
        element(xml, "FAQURL", mFAQUrl);
        element(xml, "UserGuideURL", mUserGuideUrl);
        element(xml, "NoticeURL", mNoticeUrl);
        element(xml, "MainURL", mMainUrl);
        for (String[] notice : mNotices) {
            xml.append("  <Notice>\n");
            element(xml, "NoticeID", notice[0]);
            element(xml, "NoticeCreateDate", notice[1]);
            element(xml, "NoticeLimitDate", notice[2]);
            xml.append("  </Notice>\n");
        }
        return xml.append(" </NoticeType>\n</NoticeInfo>\n").toString();
    }

    private static void element(StringBuilder xml, String name, String value) {
        if (value != null && value.length() > 0)
            xml.append("  <").append(name).append('>').append(escape(value)).append("</").append(name).append(">\n");
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
