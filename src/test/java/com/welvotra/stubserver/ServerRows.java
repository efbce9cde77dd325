package com.welvotra.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Test access to what the server replacement stored in one of its tables, for rows no app call reads back. */
public final class ServerRows {
    private ServerRows() {
    }

    public static List<JsonObject> rows(StubServer server, String table) {
        synchronized (server) {
            return new ArrayList<>(server.table(table).values());
        }
    }
}
