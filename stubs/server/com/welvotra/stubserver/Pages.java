/*
 * Part of the stand-in for the app's HTTP JSON server (see StubServer): the web pages the app opens
 * under URLUtils.getBaseWeb() (/h5/...), as plain HTML. Agreement texts come from data.json.
 */
package com.welvotra.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.welvotra.stubserver.StubServer.str;

final class Pages {
    private Pages() {
    }

    static String page(StubServer s, StubServer.Req r) {
        String name = r.path.substring("/h5/".length());
        JsonObject texts = s.data.getAsJsonObject("pages");
        if (texts.has(name)) {
            JsonObject p = texts.getAsJsonObject(name);
            StringBuilder body = new StringBuilder();
            for (JsonElement e : p.getAsJsonArray("paragraphs")) {
                body.append("<p>").append(escape(e.getAsString())).append("</p>");
            }
            return html(str(p, "title"), body.toString());
        }
        if (name.equals("weather")) {
            if (s.tokens.get(r.query.getOrDefault("token", "")) == null) {
                return html("天气", "<p>登录状态已失效，请重新登录</p>");
            }
            long id = StubServer.toLong(r.query.get("id"));
            JsonObject w = s.find("weather", id);
            if (w == null && Work.relation(s, id, 1) != null) {
                w = Work.weather(s, id, 1);
            } else if (w == null && Work.relation(s, id, 2) != null) {
                w = Work.weather(s, id, 2);
            }
            if (w == null) {
                return html("天气", "<p>暂无天气信息</p>");
            }
            JsonObject d = w.getAsJsonObject("detail");
            return html("天气", "<h2>" + escape(str(w, "province_name") + " " + str(w, "city_name") + " " + str(w, "area_name"))
                    + "</h2><p>" + escape(str(d, "date") + " " + str(d, "week")) + "</p><p>天气：" + escape(str(d, "weather"))
                    + "</p><p>温度：" + escape(str(d, "temperature")) + "</p><p>湿度：" + escape(str(d, "humidity"))
                    + "</p><p>风向：" + escape(str(d, "wind_direction") + " " + str(d, "wind_power")) + "</p>");
        }
        if (name.equals("placeholder")) {
            return html("提示", "<p>该功能页面暂未开放</p>");
        }
        return html("404", "<p>页面不存在</p>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
