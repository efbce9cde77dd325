/*
 * Part of the stand-in for the app's HTTP JSON server (see StubServer): the workbench (current
 * organisation or project, weather, banners, apps), business labels, feedback, sharing, messages,
 * tasks, projects and approvals.
 */
package com.welvotra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import static com.welvotra.stubserver.StubServer.num;
import static com.welvotra.stubserver.StubServer.str;

final class Work {
    private Work() {
    }

    static void register(StubServer s) {
        s.on("/business/workbench/homePage", r -> {
            List<JsonObject> mine = s.where("member", "userId", r.userId);
            if (mine.isEmpty()) {
                throw new StubServer.Fail(10117003, "您还没有加入任何组织");
            }
            JsonObject bench = s.first("workbench", "userId", r.userId);
            if (bench == null || s.first("member", "orgId", num(bench, "orgId"), "userId", r.userId) == null
                    || relation(s, num(bench, "relationId"), (int) num(bench, "relationType")) == null) {
                long orgId = num(Organisations.defaultOrg(s, r.userId), "id");
                if (bench != null) {
                    s.table("workbench").remove(num(bench, "id"));
                }
                bench = s.insert("workbench", s.obj("userId", r.userId, "orgId", orgId, "relationId", orgId, "relationType", 1));
            }
            JsonObject model = bench.deepCopy();
            JsonObject relation = relation(s, num(bench, "relationId"), (int) num(bench, "relationType"));
            model.addProperty("relationName", str(relation, num(bench, "relationType") == 1 ? "orgName" : "name"));
            model.addProperty("joinFlag", true);
            JsonObject w = weather(s, num(bench, "relationId"), (int) num(bench, "relationType"));
            model.add("nowWeatherCityResp", s.obj("id", str(w, "id"), "provinceName", str(w, "province_name"),
                    "cityName", str(w, "city_name"), "areaName", str(w, "area_name"), "detail", camelCase(w.getAsJsonObject("detail"))));
            JsonArray orgs = new JsonArray();
            for (JsonObject m : mine) {
                JsonObject org = s.get("org", num(m, "orgId"));
                JsonArray projects = new JsonArray();
                for (JsonObject p : s.where("project", "orgId", num(org, "id"))) {
                    projects.add(s.obj("projectId", num(p, "id"), "projectName", str(p, "name")));
                }
                orgs.add(s.obj("orgId", num(org, "id"), "orgName", str(org, "orgName"), "orgType", num(org, "orgType"),
                        "sizeDict", num(org, "sizeDict"), "joinFlag", true, "projectVOList", projects));
            }
            model.add("tenantOrgVoList", orgs);
            return model;
        });
        s.on("/business/workbench/switch/workbench", r -> {
            Organisations.member(s, r.l("orgId"), r.userId);
            if (relation(s, r.l("relationId"), (int) r.l("relationType")) == null) {
                throw new StubServer.Fail(500, "组织或项目不存在");
            }
            JsonObject bench = s.first("workbench", "userId", r.userId);
            if (bench == null) {
                bench = s.insert("workbench", s.obj("userId", r.userId));
            }
            bench.addProperty("orgId", r.l("orgId"));
            bench.addProperty("relationId", r.l("relationId"));
            bench.addProperty("relationType", r.l("relationType"));
            return null;
        });
        s.on("/business/workbench/weather/*/*", r -> {
            if (relation(s, r.v(0), (int) r.v(1)) == null) {
                throw new StubServer.Fail(500, "组织或项目不存在");
            }
            return weather(s, r.v(0), (int) r.v(1));
        });
        s.on("/business/banner/queryList", r -> s.where("banner", "showFlag", 1));
        s.on("/business/common/app/list", r -> {
            // The user's chosen apps; all apps until the user has chosen some.
            List<JsonObject> chosen = apps(s, r).stream()
                    .filter(a -> a.get("checked").getAsBoolean()).collect(Collectors.toList());
            return chosen.isEmpty() ? apps(s, r) : chosen;
        });
        s.on("/business/common/app/add", r -> {
            s.table("myApp").values().removeIf(a -> num(a, "userId") == r.userId && num(a, "orgId") == r.org());
            r.a("appIds").forEach(id -> s.insert("myApp", s.obj("userId", r.userId, "orgId", r.org(), "appId", id.getAsLong())));
            return null;
        });
        s.on("/business/app/listByUserId", r -> {
            List<JsonObject> all = apps(s, r);
            List<JsonObject> groups = new ArrayList<>();
            for (JsonElement g : s.data.getAsJsonArray("apps")) {
                String title = str(g.getAsJsonObject(), "title");
                groups.add(s.obj("title", title, "list", StubServer.array(all.stream()
                        .filter(a -> str(a, "group").equals(title)).collect(Collectors.toList()))));
            }
            return groups;
        });

        s.on("/business/businessData/list", r -> s.where("businessData", "orgId", r.org(), "dataType", r.s("dataType")));
        s.on("/business/businessData/add", r -> {
            if (r.s("dataLabel").trim().isEmpty()) {
                throw new StubServer.Fail(500, "名称不能为空");
            }
            if (s.first("businessData", "orgId", r.org(), "dataType", r.s("dataType"), "dataLabel", r.s("dataLabel")) != null) {
                throw new StubServer.Fail(5001, "该名称已存在");
            }
            JsonObject row = s.insert("businessData", s.obj("orgId", r.org(), "dataType", r.s("dataType"), "dataLabel", r.s("dataLabel")));
            row.addProperty("dataValue", String.valueOf(num(row, "id")));
            return s.obj("id", num(row, "id"));
        });
        s.on("/business/businessData/delete/*/*", r -> {
            s.get("businessData", r.v(0));
            if (s.referenced(r.v(0), "businessData")) {
                throw new StubServer.Fail(5002, "该数据已被使用，不能删除");
            }
            s.table("businessData").remove(r.v(0));
            return null;
        });
        s.on("/business/problemFeedBack/submitProblem", r -> {
            if (r.s("problemContent").trim().isEmpty()) {
                throw new StubServer.Fail(500, "请输入问题描述");
            }
            s.insert("feedback", s.obj("userId", r.userId, "problemContent", r.s("problemContent"), "createTime", StubServer.now()));
            return null;
        });
        s.on("/business/shareAndInvite/share", r -> {
            JsonObject share = r.body.deepCopy();
            share.addProperty("userId", r.userId);
            share.addProperty("shareType", r.l("channel"));
            JsonObject org = s.find("org", r.l("outId"));
            share.add("result", s.obj("url", r.baseUrl + "/h5/placeholder?share=" + r.l("outId"),
                    "title", org != null ? "邀请您加入" + str(org, "orgName") : "邀请您加入",
                    "description", org != null ? "组织编码：" + str(org, "orgCode") : "", "logo", "", "images", new JsonArray()));
            return share;
        });

        // Message types as the app's MessageConfig gives them: 2 approval to handle, 4 task, 5 organisation.
        s.on("/business/message/homePage", r -> {
            List<JsonObject> messages = new ArrayList<>();
            addMessage(s, messages, 5, "组织邀请", s.where("invite", "userId", r.userId, "status", 0), "title", "orgName");
            addMessage(s, messages, 2, "审批", Approvals.toHandle(s, r.userId), "typeName", "applyUserName");
            addMessage(s, messages, 4, "任务", s.where("task", "userId", r.userId, "status", 1), "name", "orgName");
            return messages;
        });
        s.on("/business/tenant/task/page", r -> {
            List<JsonObject> tasks = s.where("task", "userId", r.userId).stream()
                    .filter(t -> in(r.a("orgIdList"), t, "orgId") && in(r.a("statusList"), t, "status")
                            && in(r.a("levelList"), t, "level") && in(r.a("typeList"), t, "type"))
                    // sort (TaskSortDialog): 1 newest start first, 2 earliest start first, 3 by planned end
                    .sorted(Comparator.comparingLong(t -> r.l("sort") == 3 ? num(t, "endTimePlanTimeStamp")
                            : (r.l("sort") == 2 ? 1 : -1) * num(t, "startTimePlanTimeStamp")))
                    .collect(Collectors.toList());
            if (r.s("priority").equals("true")) {
                tasks.sort(Comparator.comparingLong(t -> -num(t, "level")));
            }
            JsonArray sources = new JsonArray();
            s.where("task", "userId", r.userId).stream().map(t -> str(t, "source")).distinct()
                    .forEach(name -> sources.add(s.obj("id", (long) sources.size() + 1, "name", name)));
            JsonArray scenes = new JsonArray();
            s.where("task", "userId", r.userId).stream().map(t -> num(t, "type")).distinct()
                    .forEach(type -> scenes.add(s.obj("value", type, "name", type == 1 ? "采购任务" : "其他任务")));
            // A procurement task is listed under the id of the procurement task that its detail page reads.
            JsonArray list = StubServer.array(tasks.stream().map(t -> {
                JsonObject item = t.deepCopy();
                if (t.has("procurementTaskId")) {
                    item.addProperty("id", num(t, "procurementTaskId"));
                }
                return item;
            }).collect(Collectors.toList()));
            return s.obj("sourceList", sources, "scenario", scenes, "list", list);
        });

        // projects
        s.on("/business/project/getList", r -> s.where("project", "orgId", r.org()).stream()
                .map(p -> project(s, p).getAsJsonObject("baseInfo")).collect(Collectors.toList()));
        s.on("/business/project/saveProject", r -> {
            JsonObject base = r.body.has("tenantProjectBaseDto") ? r.body.getAsJsonObject("tenantProjectBaseDto") : new JsonObject();
            if (str(base, "name").trim().isEmpty()) {
                throw new StubServer.Fail(500, "请输入项目名称");
            }
            long orgId = num(base, "orgId") > 0 ? num(base, "orgId") : r.org();
            Organisations.member(s, orgId, r.userId);
            JsonObject p = num(base, "id") > 0 ? s.get("project", num(base, "id"))
                    : s.insert("project", s.obj("orgId", orgId, "state", 1, "avatar", "", "userId", r.userId,
                    "startTime", System.currentTimeMillis(), "code", ""));
            StubServer.merge(p, base);
            p.addProperty("orgId", orgId);
            if (!str(p, "code").startsWith("XM")) {
                p.addProperty("code", "XM" + num(p, "id"));
            }
            for (String part : new String[] {"projectBuildInfoDto", "projectContractConfigDto"}) {
                if (r.body.has(part)) {
                    p.add(part, r.body.get(part));
                }
            }
            return s.obj("id", num(p, "id"));
        });
        s.on("/business/project/management/updateProjectAvatar", r -> {
            s.get("project", r.l("projectId")).addProperty("avatar", r.s("avatar"));
            return null;
        });
        s.on("/business/projectinfo/getProjectInfo", r -> project(s, s.get("project", r.l("projectId"))));
        s.on("/business/projectinfo/getProjectInfoBase", r -> project(s, s.get("project", r.l("projectId"))).get("baseInfo"));
        s.on("/business/projectinfo/getContractInfo", r -> project(s, s.get("project", r.l("projectId"))).get("contractInfo"));
        s.on("/business/projectinfo/getProjectBuildInfo", r -> project(s, s.get("project", r.l("projectId"))).get("buildInfo"));
    }

    /** The organisation (relationType 1) or project (2), or null. */
    static JsonObject relation(StubServer s, long id, int type) {
        return s.find(type == 2 ? "project" : "org", id);
    }

    /**
     * The weather stored for an organisation or project. No weather service is at hand: a record
     * is made once, for the place the organisation or project gives (its regions by name), with the day it was made.
     */
    static JsonObject weather(StubServer s, long relationId, int relationType) {
        JsonObject w = s.first("weather", "relationId", relationId, "relationType", relationType);
        if (w != null) {
            return w;
        }
        JsonObject rel = relation(s, relationId, relationType);
        if (relationType == 2 && rel != null) {
            rel = s.find("org", num(rel, "orgId"));
        }
        Date today = new Date();
        JsonObject detail = s.obj("date", new SimpleDateFormat("yyyy-MM-dd").format(today),
                "week", new SimpleDateFormat("EEEE", Locale.CHINA).format(today), "time", StubServer.now(),
                "weather", "", "weather_code", "", "temperature", "", "humidity", "", "quality", "",
                "wind_direction", "", "wind_power", "", "wind_speed", "");
        w = s.insert("weather", s.obj("relationId", relationId, "relationType", relationType,
                "province_name", Regions.name(num(rel, "province"), str(rel, "province")),
                "city_name", Regions.name(num(rel, "city"), str(rel, "city")),
                "area_name", Regions.name(num(rel, "county"), str(rel, "county")),
                "city", s.obj("day_air_temperature", "", "night_air_temperature", ""), "detail", detail));
        w.addProperty("id", String.valueOf(num(w, "id")));
        return w;
    }

    /** The workbench reads the weather detail with camel-case names (weatherCode, windPower...). */
    private static JsonObject camelCase(JsonObject o) {
        JsonObject out = new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> e : o.entrySet()) {
            StringBuilder name = new StringBuilder();
            String[] parts = e.getKey().split("_");
            for (int i = 0; i < parts.length; i++) {
                name.append(i == 0 ? parts[i] : Character.toUpperCase(parts[i].charAt(0)) + parts[i].substring(1));
            }
            out.add(name.toString(), e.getValue());
        }
        return out;
    }

    private static List<JsonObject> apps(StubServer s, StubServer.Req r) {
        List<JsonObject> apps = new ArrayList<>();
        long id = 0;
        for (JsonElement g : s.data.getAsJsonArray("apps")) {
            JsonObject group = g.getAsJsonObject();
            for (JsonElement e : group.getAsJsonArray("list")) {
                JsonArray a = e.getAsJsonArray();
                id++;
                apps.add(s.obj("id", id, "appNameZh", a.get(1).getAsString(), "appNamePinyin", a.get(0).getAsString(),
                        "group", str(group, "title"), "orgId", r.org(), "projectId", r.project(), "userId", r.userId,
                        "checked", s.first("myApp", "userId", r.userId, "orgId", r.org(), "appId", id) != null));
            }
        }
        return apps;
    }

    private static void addMessage(StubServer s, List<JsonObject> messages, int type, String typeName,
                                   List<JsonObject> rows, String titleField, String contentField) {
        if (rows.isEmpty()) {
            return;
        }
        JsonObject last = rows.get(rows.size() - 1);
        messages.add(s.obj("type", type, "typeName", typeName, "title", str(last, titleField),
                "content", str(last, contentField), "createTime", millis(str(last, "createTime")),
                "userHead", str(last, "userHead"), "isMore", rows.size() > 1));
    }

    /** The message list's times are in milliseconds; the stored rows keep "yyyy-MM-dd HH:mm:ss", or milliseconds (approvals). */
    private static long millis(String time) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (java.text.ParseException e) {
            return StubServer.toLong(time);
        }
    }

    private static boolean in(JsonArray filter, JsonObject row, String field) {
        return filter.size() == 0 || filter.contains(new JsonPrimitive(num(row, field)));
    }

    /** ProjectDetailModel {baseInfo, buildInfo, contractInfo} from the stored project. */
    static JsonObject project(StubServer s, JsonObject p) {
        JsonObject base = s.obj("id", num(p, "id"), "name", str(p, "name"), "state", num(p, "state"),
                "orgId", num(p, "orgId"), "avatar", str(p, "avatar"), "code", str(p, "code"),
                "startTime", num(p, "startTime"), "userName", str(p, "userName"));
        JsonObject manager = s.find("user", num(p, "userId"));
        base.add("userInfo", manager == null ? null : Accounts.userInfo(s, manager));
        JsonObject build = p.has("projectBuildInfoDto") ? p.getAsJsonObject("projectBuildInfoDto") : new JsonObject();
        JsonObject buildInfo = s.obj("projectAddr", str(build, "projectAddr"), "longitude", build.get("longitude"),
                "latitude", build.get("latitude"), "contractType", build.get("contractOrgType"),
                "contractScope", str(build, "contractScope"),
                "buildOrg", s.obj("id", num(build, "buildOrgId"), "name", str(build, "buildOrgName")),
                "constractOrg", s.obj("id", num(build, "contractOrgId"), "name", str(build, "contractOrgName")),
                "subContractOrg", s.obj("id", num(build, "subContractId"), "name", str(build, "subContractName")));
        JsonObject contract = p.has("projectContractConfigDto") ? p.getAsJsonObject("projectContractConfigDto") : new JsonObject();
        JsonObject contractBase = contract.has("contractBaseConfigDto") ? contract.getAsJsonObject("contractBaseConfigDto").deepCopy() : new JsonObject();
        contractBase.addProperty("projectId", num(p, "id"));
        JsonObject contractInfo = s.obj("contractInfoBase", contractBase,
                "paymentList", contract.has("paymentList") ? contract.get("paymentList") : new JsonArray());
        return s.obj("baseInfo", base, "buildInfo", buildInfo, "contractInfo", contractInfo);
    }

    /** Adds an approval of the named scene (see Approvals.apply), with the request's amount and flow. */
    static JsonObject apply(StubServer s, StubServer.Req r, String typeCode, String typeName, long orgId, JsonArray columns) {
        return Approvals.apply(s, r, Approvals.code(s, typeCode), orgId, columns, null,
                StubServer.toDouble(r.s("amount")), r.l("flowTemplateId"));
    }
}
