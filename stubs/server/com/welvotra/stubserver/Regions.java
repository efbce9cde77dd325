/*
 * Part of the stand-in for the app's HTTP JSON server (see StubServer): the names of the province,
 * city and county codes that the app sends, from the one list of regions that the app's area picker
 * reads (src/main/assets/area.json, which the build puts beside this class, see pom.xml).
 */
package com.welvotra.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Regions {
    private static Map<Long, String> names;

    private Regions() {
    }

    /** The name of a region's code, or otherwise for a code that is not in the list. */
    static synchronized String name(long code, String otherwise) {
        if (names == null) {
            InputStream in = Regions.class.getResourceAsStream("area.json");
            if (in == null) {
                throw new IllegalStateException("area.json is not on the classpath");
            }
            names = new HashMap<>();
            add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
        }
        return names.getOrDefault(code, otherwise);
    }

    /** The three names as the area picker writes them ("广东省 深圳市 罗湖区"); "" when a code is not in the list. */
    static String address(long province, long city, long county) {
        String[] parts = {name(province, null), name(city, null), name(county, null)};
        for (String part : parts) {
            if (part == null) {
                return "";
            }
        }
        return String.join(" ", parts);
    }

    private static void add(JsonElement list) {
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject region = e.getAsJsonObject();
            names.put(region.get("code").getAsLong(), region.get("name").getAsString());
            add(region.get("list"));
        }
    }
}
