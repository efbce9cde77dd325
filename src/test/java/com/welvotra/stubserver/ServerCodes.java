package com.welvotra.stubserver;

/** Test access to the verification codes that the server replacement sent (it prints them for a person). */
public final class ServerCodes {
    private ServerCodes() {
    }

    /** The code last sent to the phone, of any type; "" when none is pending. */
    public static String code(StubServer server, String phone) {
        synchronized (server) {
            for (java.util.Map.Entry<String, String> e : server.codes.entrySet()) {
                if (e.getKey().startsWith(phone + "#")) {
                    return e.getValue();
                }
            }
        }
        return "";
    }
}
