/*
 * Part of the stand-in for the app's HTTP JSON server (see StubServer): accounts, verification
 * codes, login and tokens, the user profile, dictionary data, file upload and app versions.
 */
package com.welvotra.stubserver;

import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Registers the account routes, which share the server's codes map ("phone#type" to code),
 * checkedPhones, tokens, thirdAccounts ("channel:id" to userId) and user table. sendCode stores a
 * six-digit code per phone and type 1 to 5, and useCode removes the first match among the given
 * types (all five when none), so each code works once. A reset needs the phone's code checked
 * within 30 minutes and uses that check up. Channel 4 logs in by password, 5 by a type-1 code,
 * making a user for an unknown phone, and 1, 2 and 6 through thirdAccounts; loginModel refuses a
 * nonzero status and issues the token.
 */
final class Accounts {
    private Accounts() {
    }

    static void register(StubServer s) {
        s.open("/system/verificationCode/sendCode", r -> sendCode(s, r.s("phoneNo"), (int) r.l("type")));
        // Older login screen: the phone number comes in the query.
        s.open("/verificationCode/sendVerificationCode", r -> sendCode(s, r.s("userTelephone"), 1));
        s.open("/system/verificationCode/checkVerificationCode", r -> {
            useCode(s, r.s("userTelephone"), r.s("verificationCode"));
            s.checkedPhones.put(r.s("userTelephone"), System.currentTimeMillis());
            return null;
        });
        s.open("/auth/login", r -> login(s, r));
        s.open("/tenantUser/ssoLogin", r -> loginModel(s, r, byPassword(s, r.s("userName"), r.s("password"))));
        s.open("/auth/login/register", r -> {
            // Third-party sign-in without an account: the phone (checked by its code) gets the
            // third-party id, and a new account is made for an unknown phone.
            String phone = r.s("phoneNumber");
            useCode(s, phone, r.s("code"), 2, 1, 4);
            JsonObject user = byPhone(s, phone);
            if (user == null) {
                user = newUser(s, phone);
                user.addProperty("nickName", r.s("nickName"));
                user.addProperty("sex", r.l("sex"));
                user.addProperty("avatar", r.s("avatar"));
            }
            if (!r.s("unionId").isEmpty()) {
                s.thirdAccounts.put(r.l("channel") + ":" + r.s("unionId"), StubServer.num(user, "userId"));
            }
            return loginModel(s, r, user);
        });
        s.open("/auth/user/resetPwd", r -> {
            String phone = r.s("phoneNo");
            Long checked = s.checkedPhones.remove(phone);
            if (checked == null || System.currentTimeMillis() - checked > 30 * 60 * 1000L) {
                throw new StubServer.Fail(500, "请先校验短信验证码");
            }
            JsonObject user = byPhone(s, phone);
            if (user == null) {
                throw new StubServer.Fail(500, "该手机号未注册");
            }
            if (r.s("password").length() < 6) {
                throw new StubServer.Fail(500, "密码至少6位");
            }
            user.addProperty("password", r.s("password"));
            return null;
        });
        s.on("/auth/login/logout", r -> {
            s.tokens.remove(r.token);
            return null;
        });
        s.on("/auth/user/getUser", r -> userInfo(s, s.user(r.userId)));
        s.on("/auth/user/updateName", r -> set(s, r, "trueName", r.s("trueName")));
        s.on("/auth/user/updateSex", r -> set(s, r, "sex", r.l("sex")));
        s.on("/auth/user/updateBirth", r -> set(s, r, "birthday", r.l("birthday")));
        s.on("/auth/user/updateAddress", r -> {
            JsonObject user = s.user(r.userId);
            user.addProperty("province", r.s("province"));
            user.addProperty("city", r.s("city"));
            user.addProperty("area", r.s("area"));
            return null;
        });
        s.on("/auth/user/updateAvatar", r -> {
            s.user(r.userId).addProperty("avatar", r.s("avatar"));
            return s.obj("imgUrl", r.s("avatar"));
        });
        s.on("/auth/user/bindPhoneNumber", r -> {
            String phone = r.s("phoneNo");
            useCode(s, phone, r.s("code"), 4);
            JsonObject other = byPhone(s, phone);
            if (other != null && StubServer.num(other, "userId") != r.userId) {
                throw new StubServer.Fail(500, "该手机号已绑定其他账号");
            }
            s.user(r.userId).addProperty("phoneNumber", phone);
            return null;
        });
        s.on("/auth/user/getBind", r -> {
            JsonObject user = s.user(r.userId);
            return s.obj("nickName", StubServer.str(user, "nickName"), "avatar", StubServer.str(user, "avatar"),
                    "bindWx", bound(s, r.userId, 1), "bindDing", bound(s, r.userId, 2), "bindApple", false);
        });
        s.on("/auth/user/bind", r -> {
            String key = r.l("channel") + ":" + r.s("unionId");
            Long owner = s.thirdAccounts.get(key);
            if (owner != null && owner != r.userId) {
                throw new StubServer.Fail(500, "该账号已绑定其他用户");
            }
            s.thirdAccounts.put(key, r.userId);
            return null;
        });
        s.on("/auth/user/untie", r -> {
            String prefix = r.l("channel") + ":";
            for (Iterator<Map.Entry<String, Long>> it = s.thirdAccounts.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Long> e = it.next();
                if (e.getKey().startsWith(prefix) && e.getValue() == r.userId) {
                    it.remove();
                }
            }
            return null;
        });

        s.open("/system/dict/data/list", r -> s.dict(r.s("dictType")));
        s.on("/system/file/fileUpload", r -> {
            if (r.fileBytes.isEmpty()) {
                throw new StubServer.Fail(500, "没有上传文件");
            }
            com.google.gson.JsonArray urls = new com.google.gson.JsonArray();
            for (int i = 0; i < r.fileBytes.size(); i++) {
                urls.add(s.storeFile(r, r.fileNames.get(i)[1], r.fileBytes.get(i)));
            }
            String url = urls.get(0).getAsString();
            return s.obj("name", r.fileNames.get(0)[1], "url", url, "fileUrl", url, "fileUrlList", urls);
        });
        // The app versions the server publishes (data.json), oldest first.
        for (com.google.gson.JsonElement v : s.data.getAsJsonArray("versions")) {
            s.insert("version", v.getAsJsonObject().deepCopy());
        }
        s.open("/system/sys/version/latestVersion", r -> {
            JsonObject latest = null;
            for (JsonObject v : s.table("version").values()) {
                latest = v;
            }
            return latest;
        });
        s.open("/system/sys/version/page", r -> s.page(new java.util.ArrayList<>(s.table("version").values()), r));
    }

    private static Object sendCode(StubServer s, String phone, int type) {
        if (!phone.matches("\\d{5,15}")) {
            throw new StubServer.Fail(500, "请输入正确的手机号");
        }
        if (type < 1 || type > 5) {
            throw new StubServer.Fail(500, "验证码类型错误");
        }
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.codes.put(phone + "#" + type, code);
        System.out.println("[stub-server] verification code for " + phone + " (type " + type + "): " + code);
        return null;
    }

    /** Uses up a code sent to the phone for one of the types (any type when none is given). */
    private static void useCode(StubServer s, String phone, String code, int... types) {
        int[] all = types.length == 0 ? new int[] {1, 2, 3, 4, 5} : types;
        for (int type : all) {
            String key = phone + "#" + type;
            if (!code.isEmpty() && code.equals(s.codes.get(key))) {
                s.codes.remove(key);
                return;
            }
        }
        throw new StubServer.Fail(500, "验证码错误或已失效");
    }

    private static Object login(StubServer s, StubServer.Req r) {
        int channel = (int) r.l("channel");
        if (channel == 4) {
            return loginModel(s, r, byPassword(s, r.s("phone"), r.s("password")));
        }
        if (channel == 5) {
            useCode(s, r.s("phone"), r.s("code"), 1);
            JsonObject user = byPhone(s, r.s("phone"));
            return loginModel(s, r, user != null ? user : newUser(s, r.s("phone")));
        }
        if (channel == 1 || channel == 2 || channel == 6) {
            // Third-party or one-key sign-in: known only once bound to an account.
            Long userId = s.thirdAccounts.get(channel + ":" + r.s("token"));
            if (userId == null) {
                return s.obj("token", "", "register", false);
            }
            return loginModel(s, r, s.user(userId));
        }
        throw new StubServer.Fail(500, "不支持的登录方式");
    }

    private static JsonObject byPassword(StubServer s, String phone, String password) {
        JsonObject user = byPhone(s, phone);
        if (user == null || password.isEmpty() || !password.equals(StubServer.str(user, "password"))) {
            throw new StubServer.Fail(500, "账号或密码错误");
        }
        return user;
    }

    private static JsonObject loginModel(StubServer s, StubServer.Req r, JsonObject user) {
        if (StubServer.num(user, "status") != 0) {
            throw new StubServer.Fail(500, "账号已停用");
        }
        return s.obj("token", s.newToken(StubServer.num(user, "userId"), String.valueOf(r.headers.getFirst("unique_id"))), "register", true);
    }

    static JsonObject byPhone(StubServer s, String phone) {
        return phone.isEmpty() ? null : s.first("user", "phoneNumber", phone);
    }

    static JsonObject newUser(StubServer s, String phone) {
        JsonObject user = s.insert("user", s.obj("phoneNumber", phone, "nickName", "", "trueName", "", "sex", 0,
                "avatar", "", "email", "", "status", 0, "province", "", "city", "", "area", "", "region", ""));
        user.addProperty("userId", StubServer.num(user, "id"));
        return user;
    }

    /** The user as UserInfo, without the password; complete once a real name is given. */
    static JsonObject userInfo(StubServer s, JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        info.remove("defaultOrgId");
        info.addProperty("complete", !StubServer.str(user, "trueName").isEmpty());
        info.addProperty("bindPhone", !StubServer.str(user, "phoneNumber").isEmpty());
        info.addProperty("firstName", firstName(StubServer.str(user, "trueName")));
        return info;
    }

    static String firstName(String name) {
        return name.isEmpty() ? "" : name.substring(0, 1);
    }

    private static boolean bound(StubServer s, long userId, int channel) {
        return s.thirdAccounts.entrySet().stream()
                .anyMatch(e -> e.getKey().startsWith(channel + ":") && e.getValue() == userId);
    }

    private static Object set(StubServer s, StubServer.Req r, String field, Object value) {
        s.user(r.userId).add(field, s.gson.toJsonTree(value));
        return null;
    }
}
