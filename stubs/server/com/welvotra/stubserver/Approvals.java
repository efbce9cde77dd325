/*
 * Part of the stand-in for the app's HTTP JSON server (see StubServer): approvals. Each
 * organisation sets a flow per scene (approvers level by level and people copied; with an amount
 * condition, one flow below the amount and one at or above it). A request takes its flow, is
 * handled level by level (agree, refuse with a reason, revoke by the applicant) and, once agreed
 * at the last level, a project change request changes the project.
 */
package com.welvotra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.welvotra.stubserver.StubServer.num;
import static com.welvotra.stubserver.StubServer.str;

/**
 * Keeps requests in the approval table, each copying its flow's levels into nodeList: stepStatus 0
 * waits, 1 is current, 2 agreed, 3 refused, 4 revoked, and the request's state is 0 pending, 1
 * agreed, 2 refused or 3 revoked. current() picks the first level at 0 or 1, so agreeing moves on,
 * and agreeing the last sets state 1 and calls carryOut. Flows come through setting: the
 * flowConfig row for organisation and scene, else one level with the adminType-0 member. The list
 * routes filter by organisation when one is given, by the user's part and by an applyNo or
 * typeName keyword.
 */
final class Approvals {
    private Approvals() {
    }

    static final int ADD_PROJECT = 1, NAME = 2, STATE = 3, LEADER = 4, CONTRACT = 5, AREA = 6, BUILD = 7, SCOPE = 8,
            GENERIC = 9, REIMBURSEMENT = 14;

    static void register(StubServer s) {
        s.on("/business/notice/myApprove", r -> list(s, r, a -> num(a, "state") == 0 && contains(current(a), "auditList", r.userId), 0));
        s.on("/business/notice/myProcessed", r -> list(s, r, a -> contains(a, "handledBy", r.userId), 1));
        s.on("/business/notice/myApply", r -> list(s, r, a -> num(a, "applyUserId") == r.userId, -1));
        s.on("/business/send/list", r -> list(s, r, a -> contains(a, "sendList", r.userId), -1));
        s.on("/business/workflow/configList", r -> {
            JsonArray scenes = new JsonArray();
            List<String> categories = new java.util.ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("approvalScenes")) {
                JsonArray a = e.getAsJsonArray();
                JsonObject config = config(s, r.l("relationId"), a.get(0).getAsInt());
                if (!categories.contains(a.get(2).getAsString())) {
                    categories.add(a.get(2).getAsString());
                }
                scenes.add(s.obj("id", a.get(0).getAsLong(), "typeCode", a.get(0).getAsInt(),
                        "typeName", a.get(1).getAsString(), "formName", a.get(1).getAsString(),
                        "categoryName", a.get(2).getAsString(), "categoryCode", categories.indexOf(a.get(2).getAsString()) + 1,
                        "relationId", r.l("relationId"), "relationType", 1, "payFlag", a.get(3).getAsInt(), "siteState", true,
                        "flowTemplateId", config == null ? 0 : num(config, "id"), "conditions", config == null ? 1 : num(config, "conditions")));
            }
            return scenes;
        });
        s.on("/business/workflow/configDetail", r -> setting(s, r.l("relationId"), (int) r.l("typeCode")));
        s.on("/business/workflow/saveConfig", r -> {
            long orgId = r.l("relationId") > 0 ? r.l("relationId") : r.org();
            Organisations.member(s, orgId, r.userId);
            int typeCode = (int) r.l("formTemplateId");
            JsonArray flows = new JsonArray();
            if (r.l("conditions") == 2) {
                for (JsonElement c : r.a("conditionsList")) {
                    flows.add(flow(s, orgId, c.getAsJsonObject()));
                }
                if (flows.size() != 2) {
                    throw new StubServer.Fail(500, "请设置金额条件下的两个审批流程");
                }
            } else {
                flows.add(flow(s, orgId, r.body));
            }
            JsonObject config = config(s, orgId, typeCode);
            if (config == null) {
                config = s.insert("flowConfig", s.obj("relationId", orgId, "typeCode", typeCode));
            }
            config.addProperty("conditions", r.l("conditions") == 2 ? 2 : 1);
            config.addProperty("amount", StubServer.toDouble(r.s("amount")));
            config.add("flowList", flows);
            return null;
        });
        s.on("/business/workflow/detail", r -> detail(s, approval(s, r.l("id")), r.userId));
        s.on("/business/workflow/flowDetail", r -> detail(s, approval(s, r.l("flowId")), r.userId));
        s.on("/business/send/read", r -> {
            JsonObject a = approval(s, r.l("id"));
            if (!contains(a, "readBy", r.userId)) {
                a.getAsJsonArray("readBy").add(r.userId);
            }
            return null;
        });
        s.on("/business/workflow/agree", r -> {
            JsonObject a = pending(s, r);
            JsonObject node = current(a);
            node.addProperty("stepStatus", 2);
            node.addProperty("updateTime", System.currentTimeMillis());
            handled(a, r.userId);
            JsonObject next = current(a);
            if (next == null) {
                a.addProperty("state", 1);
                carryOut(s, a);
            } else {
                next.addProperty("stepStatus", 1);
            }
            return null;
        });
        s.on("/business/workflow/refuse", r -> {
            if (r.s("reason").trim().isEmpty()) {
                throw new StubServer.Fail(500, "请输入拒绝原因");
            }
            JsonObject a = pending(s, r);
            JsonObject node = current(a);
            node.addProperty("stepStatus", 3);
            node.addProperty("updateTime", System.currentTimeMillis());
            node.addProperty("reason", r.s("reason").trim());
            handled(a, r.userId);
            a.addProperty("state", 2);
            return null;
        });
        s.on("/business/workflow/revoke", r -> {
            JsonObject a = approval(s, r.l("id"));
            if (num(a, "applyUserId") != r.userId || num(a, "state") != 0) {
                throw new StubServer.Fail(500, "该审批已处理，无法撤销");
            }
            current(a).addProperty("stepStatus", 4);
            a.addProperty("state", 3);
            a.addProperty("updateTime", System.currentTimeMillis());
            return null;
        });
        s.on("/business/workflow/apply", r -> {
            if (r.s("title").trim().isEmpty()) {
                throw new StubServer.Fail(500, "请输入申请内容");
            }
            JsonArray columns = new JsonArray();
            columns.add(s.obj("key", "申请内容", "value", r.s("title")));
            JsonObject detail = s.obj("orgId", r.org(), "typeCode", GENERIC, "content", r.s("title"),
                    "remark", r.s("content"), "images", r.a("pics"), "createBy", r.userId);
            return id(apply(s, r, GENERIC, r.org(), columns, detail, 0, 0));
        });
        s.on("/business/workflow/apply/project/*", r -> projectChange(s, r, r.vars.get(0)));
        s.on("/business/workflow/apply/reimbursement", r -> {
            if (r.a("reimDetails").size() == 0) {
                throw new StubServer.Fail(500, "请添加报销明细");
            }
            JsonArray columns = new JsonArray();
            columns.add(s.obj("key", "报销金额", "value", r.s("total")));
            return id(apply(s, r, REIMBURSEMENT, r.org(), columns, r.body.deepCopy(), StubServer.toDouble(r.s("total")), 0));
        });
    }

    /**
     * Files a request of a scene: its flow is the organisation's one for the scene (with an amount
     * condition, the one the given flow id names, else the one the amount falls in); without a set
     * flow, the organisation's main administrator approves it.
     */
    static JsonObject apply(StubServer s, StubServer.Req r, int typeCode, long orgId, JsonArray columns,
                            JsonObject detail, double amount, long flowTemplateId) {
        JsonObject setting = setting(s, orgId, typeCode);
        JsonArray flows = setting.getAsJsonArray("flowList");
        JsonObject flow = flows.get(0).getAsJsonObject();
        if (num(setting, "conditions") == 2) {
            flow = flows.get(amount < setting.get("amount").getAsDouble() ? 0 : 1).getAsJsonObject();
            for (JsonElement f : flows) {
                if (num(f.getAsJsonObject(), "id") == flowTemplateId) {
                    flow = f.getAsJsonObject();
                }
            }
        }
        JsonArray nodes = new JsonArray();
        for (JsonElement n : flow.getAsJsonArray("nodeList")) {
            JsonObject node = n.getAsJsonObject().deepCopy();
            node.addProperty("stepStatus", nodes.size() == 0 ? 1 : 0);
            nodes.add(node);
        }
        JsonObject user = s.user(r.userId);
        long now = System.currentTimeMillis();
        JsonObject a = s.insert("approval", s.obj("typeCode", typeCode, "typeName", name(s, typeCode), "orgId", orgId,
                "applyUserId", r.userId, "applyUserName", str(user, "trueName"), "applyUserAvatar", str(user, "avatar"),
                "avatar", str(user, "avatar"), "relationId", orgId, "relationType", 1, "state", 0,
                "createTime", now, "applyTime", now, "updateTime", now, "columnDetailList", columns, "detail", detail,
                "flowTemplateId", num(flow, "id"), "nodeList", nodes, "sendList", flow.get("sendList"),
                "handledBy", new JsonArray(), "readBy", new JsonArray()));
        a.addProperty("applyNo", "SP" + num(a, "id"));
        a.addProperty("flowId", num(a, "id"));
        a.addProperty("formId", num(a, "id"));
        return a;
    }

    /** The scene's code from its name as data.json lists it (callers that name the scene). */
    static int code(StubServer s, String typeName) {
        for (JsonElement e : s.data.getAsJsonArray("approvalScenes")) {
            if (e.getAsJsonArray().get(4).getAsString().equals(typeName)) {
                return e.getAsJsonArray().get(0).getAsInt();
            }
        }
        return GENERIC;
    }

    private static String name(StubServer s, int typeCode) {
        for (JsonElement e : s.data.getAsJsonArray("approvalScenes")) {
            if (e.getAsJsonArray().get(0).getAsInt() == typeCode) {
                return e.getAsJsonArray().get(1).getAsString();
            }
        }
        return "";
    }

    private static JsonObject id(JsonObject a) {
        JsonObject id = new JsonObject();
        id.addProperty("id", num(a, "id"));
        return id;
    }

    private static JsonObject config(StubServer s, long orgId, int typeCode) {
        return s.first("flowConfig", "relationId", orgId, "typeCode", typeCode);
    }

    /** ApprivalSettingModel: the stored flow, or the main administrator alone. */
    static JsonObject setting(StubServer s, long orgId, int typeCode) {
        JsonObject config = config(s, orgId, typeCode);
        JsonObject model = s.obj("relationId", orgId, "relationType", 1, "typeCode", typeCode, "typeName", name(s, typeCode),
                "amount", config == null ? 0.0 : config.get("amount").getAsDouble(),
                "conditions", config == null ? 1 : num(config, "conditions"));
        if (config != null) {
            model.add("flowList", config.get("flowList").deepCopy());
            return model;
        }
        JsonObject admin = s.first("member", "orgId", orgId, "adminType", 0);
        JsonArray audit = new JsonArray();
        if (admin != null) {
            audit.add(Accounts.userInfo(s, s.user(num(admin, "userId"))));
        }
        JsonArray nodes = new JsonArray();
        nodes.add(s.obj("id", 1, "step", 1, "name", "审批人", "endFlag", 1, "orgId", orgId, "auditList", audit));
        JsonArray flows = new JsonArray();
        flows.add(s.obj("id", 0, "conditions", 1, "orgId", orgId, "nodeList", nodes, "sendList", new JsonArray()));
        model.add("flowList", flows);
        return model;
    }

    /** One flow from the request's levels (nodeTempLateList) and people copied (sendUser). */
    private static JsonObject flow(StubServer s, long orgId, JsonObject request) {
        JsonArray nodes = new JsonArray();
        for (JsonElement e : request.getAsJsonArray("nodeTempLateList")) {
            JsonObject level = e.getAsJsonObject();
            JsonArray audit = users(s, orgId, level.getAsJsonArray("auditUser"));
            if (audit.size() == 0) {
                throw new StubServer.Fail(500, "请选择" + str(level, "name"));
            }
            nodes.add(s.obj("id", s.lastId + 1, "step", nodes.size() + 1, "name", str(level, "name"), "orgId", orgId,
                    "auditList", audit, "endFlag", 0));
            s.lastId++;
        }
        if (nodes.size() == 0) {
            throw new StubServer.Fail(500, "请添加审批人");
        }
        nodes.get(nodes.size() - 1).getAsJsonObject().addProperty("endFlag", 1);
        JsonObject flow = s.obj("id", ++s.lastId, "conditions", num(request, "conditions"), "orgId", orgId, "nodeList", nodes,
                "sendList", users(s, orgId, request.getAsJsonArray("sendUser")));
        return flow;
    }

    private static JsonArray users(StubServer s, long orgId, JsonArray ids) {
        JsonArray users = new JsonArray();
        if (ids != null) {
            for (JsonElement id : ids) {
                Organisations.member(s, orgId, id.getAsLong());
                users.add(Accounts.userInfo(s, s.user(id.getAsLong())));
            }
        }
        return users;
    }

    private static JsonObject approval(StubServer s, long id) {
        return s.get("approval", id);
    }

    /** The requests waiting for the user's decision. */
    static List<JsonObject> toHandle(StubServer s, long userId) {
        return s.table("approval").values().stream()
                .filter(a -> num(a, "state") == 0 && contains(current(a), "auditList", userId)).collect(Collectors.toList());
    }

    /** The level being handled: the first not yet handled, or null once all agreed. */
    private static JsonObject current(JsonObject a) {
        for (JsonElement n : a.getAsJsonArray("nodeList")) {
            long status = num(n.getAsJsonObject(), "stepStatus");
            if (status == 0 || status == 1) {
                return n.getAsJsonObject();
            }
        }
        return null;
    }

    /** The approval to handle, refused when it is handled already or the user is not its approver. */
    private static JsonObject pending(StubServer s, StubServer.Req r) {
        JsonObject a = approval(s, r.l("id"));
        if (num(a, "state") != 0) {
            throw new StubServer.Fail(500, "该审批已处理");
        }
        if (!contains(current(a), "auditList", r.userId)) {
            throw new StubServer.Fail(500, "您不是当前审批人");
        }
        return a;
    }

    private static void handled(JsonObject a, long userId) {
        if (!contains(a, "handledBy", userId)) {
            a.getAsJsonArray("handledBy").add(userId);
        }
        a.addProperty("updateTime", System.currentTimeMillis());
    }

    private static boolean contains(JsonObject o, String field, long userId) {
        if (o == null || !o.has(field) || !o.get(field).isJsonArray()) {
            return false;
        }
        for (JsonElement e : o.getAsJsonArray(field)) {
            long id = e.isJsonObject() ? num(e.getAsJsonObject(), "userId") : e.getAsLong();
            if (id == userId) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject list(StubServer s, StubServer.Req r, Predicate<JsonObject> mine, int handleStatus) {
        String keyword = r.s("applyNo");
        List<JsonObject> rows = s.table("approval").values().stream()
                .filter(a -> r.org() == 0 || num(a, "orgId") == r.org())
                .filter(mine)
                .filter(a -> keyword.isEmpty() || str(a, "applyNo").contains(keyword) || str(a, "typeName").contains(keyword))
                .map(a -> {
                    JsonObject row = a.deepCopy();
                    JsonObject node = current(a);
                    row.addProperty("auditUserId", node == null || node.getAsJsonArray("auditList").size() == 0 ? 0
                            : num(node.getAsJsonArray("auditList").get(0).getAsJsonObject(), "userId"));
                    row.addProperty("handleStatus", handleStatus < 0 ? (num(a, "state") == 0 ? 0 : 1) : handleStatus);
                    row.addProperty("sendUserId", r.userId);
                    row.addProperty("columnDetail", a.get("columnDetailList").toString());
                    row.remove("detail");
                    return row;
                })
                .collect(Collectors.toList());
        return s.page(rows, r);
    }

    /** ApprovalDetailModel: the request with its levels, people copied and pictures. */
    private static JsonObject detail(StubServer s, JsonObject a, long userId) {
        Organisations.member(s, num(a, "orgId"), userId);
        JsonObject d = a.deepCopy();
        JsonArray images = new JsonArray();
        JsonObject detail = a.get("detail").isJsonObject() ? a.getAsJsonObject("detail") : null;
        for (String field : new String[] {"images", "pics"}) {
            if (detail != null && detail.has(field) && detail.get(field).isJsonArray()) {
                for (JsonElement url : detail.getAsJsonArray(field)) {
                    images.add(s.obj("flowId", num(a, "id"), "imageUrl", url.getAsString()));
                }
            }
        }
        d.add("imageList", images);
        d.addProperty("remark", detail == null ? "" : str(detail, "remark"));
        return d;
    }

    /** A change request of a project: its new value beside the project as it stands. */
    private static JsonObject projectChange(StubServer s, StubServer.Req r, String kind) {
        int typeCode = kind.equals("name") ? NAME : kind.equals("state") ? STATE : kind.equals("manager") ? LEADER
                : kind.equals("addr") ? AREA : kind.equals("build") ? BUILD : kind.equals("scope") ? SCOPE : CONTRACT;
        long projectId = typeCode == CONTRACT ? num(r.body.getAsJsonObject("contractBaseConfigDto"), "projectId") : r.l("projectId");
        JsonObject p = s.get("project", projectId);
        Organisations.member(s, num(p, "orgId"), r.userId);
        JsonObject info = Work.project(s, p);
        JsonObject base = info.getAsJsonObject("baseInfo");
        JsonObject source = s.obj("name", str(base, "name"), "state", num(base, "state"), "userInfoVo", base.get("userInfo"));
        JsonObject change = s.obj("projectId", projectId, "orgId", num(p, "orgId"), "remark", r.s("remark"), "pics", r.a("pics"));
        String label;
        String value = r.s("newValue");
        switch (typeCode) {
            case NAME:
                change.addProperty("name", value);
                label = "新项目名称";
                break;
            case STATE:
                change.addProperty("state", r.l("newValue"));
                label = "新项目状态";
                break;
            case LEADER:
                JsonObject leader = Accounts.userInfo(s, s.user(r.l("newValue")));
                Organisations.member(s, num(p, "orgId"), r.l("newValue"));
                change.addProperty("userId", r.l("newValue"));
                change.addProperty("userName", str(leader, "trueName"));
                value = str(leader, "trueName");
                label = "新项目经理";
                break;
            case AREA:
                change.addProperty("projectAddr", value);
                change.addProperty("latitude", StubServer.toDouble(r.s("latitude")));
                change.addProperty("longitude", StubServer.toDouble(r.s("longitude")));
                label = "新项目地点";
                break;
            case BUILD:
                JsonObject build = r.body.has("newValue") && r.body.get("newValue").isJsonObject()
                        ? r.body.getAsJsonObject("newValue") : new JsonObject();
                StubServer.merge(change, build);
                value = str(build, "buildOrgName");
                label = "新建设单位";
                break;
            case SCOPE:
                change.addProperty("contractScope", value);
                label = "新承包范围";
                break;
            default:
                change = r.body.deepCopy();
                value = str(r.body.getAsJsonObject("contractBaseConfigDto"), "total");
                label = "合同金额";
        }
        if (value.trim().isEmpty()) {
            throw new StubServer.Fail(500, "请填写变更内容");
        }
        JsonArray columns = new JsonArray();
        columns.add(s.obj("key", "项目名称", "value", str(base, "name")));
        columns.add(s.obj("key", label, "value", value));
        JsonObject a = apply(s, r, typeCode, num(p, "orgId"), columns, s.obj("detail", change, "projectSource", source),
                0, 0);
        a.addProperty("projectId", projectId);
        return id(a);
    }

    /** What an agreed request changes: a project change request changes the project. */
    private static void carryOut(StubServer s, JsonObject a) {
        int typeCode = (int) num(a, "typeCode");
        if (typeCode < NAME || typeCode > SCOPE) {
            return;
        }
        JsonObject change = a.getAsJsonObject("detail").getAsJsonObject("detail");
        JsonObject p = s.get("project", num(a, "projectId"));
        if (!p.has("projectBuildInfoDto")) {
            p.add("projectBuildInfoDto", new JsonObject());
        }
        JsonObject build = p.getAsJsonObject("projectBuildInfoDto");
        switch (typeCode) {
            case NAME:
                p.add("name", change.get("name"));
                break;
            case STATE:
                p.add("state", change.get("state"));
                break;
            case LEADER:
                p.add("userId", change.get("userId"));
                p.add("userName", change.get("userName"));
                break;
            case CONTRACT:
                p.add("projectContractConfigDto", change);
                break;
            default:
                for (String f : new String[] {"projectAddr", "latitude", "longitude", "contractScope", "buildOrgId",
                        "buildOrgName", "contractOrgId", "contractOrgName", "contractOrgType", "subContractId", "subContractName"}) {
                    if (change.has(f)) {
                        build.add(f, change.get(f));
                    }
                }
        }
    }
}
