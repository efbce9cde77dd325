/*
 * Part of the stand-in for the app's HTTP JSON server (see StubServer): workers and their salary,
 * enterprise qualifications and accounts, business resources, money accounts, materials, material
 * lists, procurement plans and tasks, and the inquiry library. Picture recognition (ID cards,
 * business licences) can't be had: it answers the stored record for the same picture (an ID card
 * whose QR code holds an ID number: the record with that number alone; one without: one of the same
 * size and colours), an ID card's fields as its QR code holds them (CardCode), or an empty one to be
 * filled in by hand.
 */
package com.welvotra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.welvotra.stubserver.StubServer.num;
import static com.welvotra.stubserver.StubServer.str;

final class Resources {
    private Resources() {
    }

    static void register(StubServer s) {
        workers(s);
        qualifications(s);
        String[][] resources = {
                {"/business/engineering/construction", "relationProject"},
                {"/business/project/contractor", "relationProject"},
                {"/business/material/supplier", "relationMaterial"},
                {"/business/machinery/company", ""},
                {"/business/insurance/company", ""},
                {"/business/other/partners", ""}};
        for (String[] res : resources) {
            resource(s, res[0], res[1]);
        }
        moneyAccounts(s);
        materials(s);
        procurement(s);
    }

    private static void workers(StubServer s) {
        s.on("/business/tenantWorker/workersRegister", r -> s.page(s.where("worker", "orgId", r.org()), r));
        s.on("/business/tenantWorker/analysis", r -> {
            // A worker with the ID number in the card's QR code, or for a picture with none, with the same picture: of this
            // organisation, he exists; of another, his record's fields. Else the fields in the code, or none.
            byte[] picture = picture(s, r.s("url"));
            JsonObject read = CardCode.read(picture);
            String idCard = str(read, "idCard");
            JsonObject same = s.table("worker").values().stream()
                    .filter(w -> idCard.isEmpty() ? samePicture(picture, picture(s, str(w, "idCardPhotoFront")))
                            : idCard.equals(str(w, "idCard")))
                    .min(java.util.Comparator.comparingInt((JsonObject w) -> num(w, "orgId") == r.org() ? 0 : 1)).orElse(null);
            if (same != null && num(same, "orgId") == r.org() && num(same, "id") != r.l("id")) {
                throw new StubServer.Fail(10118001, "该工人已存在");
            }
            JsonObject card = same != null ? same : read;
            return s.obj("name", str(card, "name"), "nation", str(card, "nation"), "sex", card == null ? null : num(card, "sex"),
                    "idCardAddress", str(card, "idCardAddress"), "idCard", str(card, "idCard"),
                    "birth", str(card, "birth"), "enterOrExit", same == null ? 0 : num(same, "enterOrExit"));
        });
        s.on("/business/tenantWorker/add", r -> {
            long orgId = r.org();
            if (r.s("name").trim().isEmpty()) {
                throw new StubServer.Fail(500, "请输入工人姓名");
            }
            if (!r.s("idCard").isEmpty() && s.first("worker", "orgId", orgId, "idCard", r.s("idCard")) != null) {
                throw new StubServer.Fail(10118001, "该工人已存在");
            }
            JsonObject w = StubServer.merge(s.obj("enterOrExit", 1, "avatar", ""), r.body);
            w.addProperty("orgId", orgId);
            w.addProperty("mobile", r.s("phone"));
            w.addProperty("firstName", Accounts.firstName(r.s("name")));
            w.addProperty("genderName", r.l("sex") == 1 ? "男" : r.l("sex") == 2 ? "女" : "");
            w.addProperty("workerName", s.dictLabelOrData(orgId, r.s("workerType")));
            s.insert("worker", w);
            // The wages given on adding are the worker's salary standard from now on.
            if (!r.s("dailyWage").isEmpty()) {
                s.insert("salaryPlan", s.obj("workerId", num(w, "id"), "orgId", orgId, "standardSalary", r.s("dailyWage"),
                        "overtimeSalary", r.s("overtimePay"), "effectiveTime", System.currentTimeMillis()));
            }
            if (!r.s("phone").isEmpty()) {
                addContact(s, "contact", num(w, "id"), r.s("phone"), "");
            }
            if (!r.s("emergencyPhone").isEmpty()) {
                addContact(s, "emContact", num(w, "id"), r.s("emergencyPhone"), r.s("relation"));
            }
            return s.obj("id", num(w, "id"));
        });
        s.on("/business/tenantWorker/update", r -> {
            JsonObject w = worker(s, r.l("workerId"));
            StubServer.merge(w, r.body);
            w.addProperty("workerName", s.dictLabelOrData(num(w, "orgId"), str(w, "workerType")));
            return null;
        });
        s.on("/business/tenantWorker/editHomeAddress", r -> {
            StubServer.merge(worker(s, r.l("workerId")), r.body);
            return null;
        });
        s.on("/business/tenantWorker/deleteWorker", r -> {
            worker(s, r.l("workerId"));
            s.table("worker").remove(r.l("workerId"));
            for (String t : new String[] {"contact", "emContact", "salaryPlan"}) {
                s.table(t).values().removeIf(c -> num(c, "workerId") == r.l("workerId"));
            }
            return null;
        });
        s.on("/business/tenantWorker/workerInfoHomePage/*", r -> {
            JsonObject w = worker(s, r.v(0)).deepCopy();
            w.add("tenantWorkerContactList", StubServer.array(s.where("contact", "workerId", r.v(0))));
            w.add("tenantWorkerEmergencyContactList", StubServer.array(s.where("emContact", "workerId", r.v(0))));
            // the home address's regions by name, as the info page shows them
            w.addProperty("provinceName", Regions.name(num(w, "province"), str(w, "provinceName")));
            w.addProperty("cityName", Regions.name(num(w, "city"), str(w, "cityName")));
            w.addProperty("areaName", Regions.name(num(w, "county"), str(w, "areaName")));
            return w;
        });
        s.on("/business/tenantWorker/addContact", r -> contact(s, r, "contact"));
        s.on("/business/tenantWorker/addEmergencyContact", r -> contact(s, r, "emContact"));
        s.on("/business/tenantWorker/deleteWorkerConcat/*", r -> removeContact(s, "contact", r.v(0)));
        s.on("/business/tenantWorker/deleteWorkerEmergencyConcat/*", r -> removeContact(s, "emContact", r.v(0)));
        s.on("/business/tenantWorker/listProject", r -> StubServer.slice(
                s.where("workerProject", "workerId", r.l("workerId"), "state", r.l("workStatus")), r));
        s.on("/business/tenantWorker/listSalaryByWorkerId", r -> {
            worker(s, r.l("workerId"));
            long now = System.currentTimeMillis();
            List<JsonObject> plans = s.where("salaryPlan", "workerId", r.l("workerId"));
            plans.sort((a, b) -> Long.compare(num(a, "effectiveTime"), num(b, "effectiveTime")));
            JsonObject current = null;
            List<JsonObject> future = new ArrayList<>();
            List<JsonObject> history = new ArrayList<>();
            for (JsonObject p : plans) {
                if (num(p, "effectiveTime") > now) {
                    future.add(p);
                } else {
                    if (current != null) {
                        current.addProperty("failureTime", num(p, "effectiveTime"));
                        history.add(0, current);
                    }
                    current = p.deepCopy();
                }
            }
            JsonObject model = current != null ? current : s.obj("standardSalary", null, "overtimeSalary", null);
            model.add("tenantWorkerSalaryPlanVoList", StubServer.array(future));
            model.add("tenantWorkerSalaryHistoryVoList", StubServer.array(history));
            return model;
        });
        s.on("/business/tenantWorker/addSalaryPlan", r -> {
            JsonObject w = worker(s, r.l("workerId"));
            JsonObject plan = s.insert("salaryPlan", s.obj("workerId", r.l("workerId"), "orgId", num(w, "orgId"),
                    "standardSalary", r.s("standardSalary"), "overtimeSalary", r.s("overtimeSalary"),
                    "effectiveTime", r.l("effectiveTime"), "images", r.body.get("images")));
            JsonArray columns = new JsonArray();
            columns.add(s.obj("key", "工人", "value", str(w, "name")));
            columns.add(s.obj("key", "标准工资", "value", r.s("standardSalary")));
            columns.add(s.obj("key", "加班工资", "value", r.s("overtimeSalary")));
            Work.apply(s, r, r.s("typeCode").isEmpty() ? "SALARY_PLAN" : r.s("typeCode"), "薪资预置", num(w, "orgId"), columns)
                    .addProperty("formId", num(plan, "id"));
            return null;
        });
        s.on("/business/tenantWorker/deleteWorkerSalary/*", r -> remove(s, "salaryPlan", r.v(0)));
    }

    private static void qualifications(StubServer s) {
        for (String kind : new String[] {"org", "affiliated"}) {
            String table = "qual:" + kind;
            String prefix = "/business/" + kind + "/qualification";
            s.on(prefix + "/qualificationList/*", r -> s.where(table, "orgId", r.v(0)).stream()
                    .map(q -> enterprise(s, q)).collect(Collectors.toList()));
            s.on(prefix + "/add", r -> {
                if (r.s("name").trim().isEmpty()) {
                    throw new StubServer.Fail(500, "请输入企业名称");
                }
                JsonObject q = StubServer.merge(new JsonObject(), r.body);
                q.addProperty("orgId", r.org());
                return s.obj("id", num(s.insert(table, q), "id"));
            });
            s.on(prefix + "/update", r -> update(s, table, r));
            s.on(prefix + "/delete/*", r -> {
                s.get(table, r.v(0));
                if (s.referenced(r.v(0), table)) {
                    throw new StubServer.Fail(10110008, "该企业下还有资质、证书或账户，不能删除");
                }
                s.table(table).remove(r.v(0));
                return null;
            });
            s.on(prefix + "/analysis", r -> {
                JsonObject same = s.first(table, "url", r.s("url"));
                return same != null ? enterprise(s, same) : s.obj("url", r.s("url"));
            });
            s.on(prefix + "/detail/*", r -> enterprise(s, s.get(table, r.v(0))));
            s.on(prefix + "/homePage/*", r -> enterprise(s, s.get(table, r.v(0))));
        }
        for (String kind : new String[] {"Environmental", "OccHealth", "Quality", "SafetyProduct", "Credit"}) {
            s.on("/business/company/credential/save" + kind, r -> {
                JsonObject cert = s.first("credential", "companyId", r.l("companyId"));
                if (cert == null) {
                    cert = s.insert("credential", s.obj("companyId", r.l("companyId")));
                }
                StubServer.merge(cert, r.body);
                return null;
            });
        }
        s.on("/business/construction/qualification/list/*", r -> {
            JsonObject c = s.first("construction", "companyId", r.v(0));
            return s.obj("companyId", r.v(0), "consQua", c == null ? new JsonArray() : c.get("consQua"),
                    "consCert", c == null ? new JsonArray() : c.get("consCert"));
        });
        s.on("/business/construction/qualification/add", r -> {
            JsonObject c = s.first("construction", "companyId", r.l("companyId"));
            if (c == null) {
                c = s.insert("construction", s.obj("companyId", r.l("companyId")));
            }
            c.add("consQua", withIds(s, r.a("tenantConstructionQualificationDtoList")));
            // the certificates' pictures come as their URLs
            JsonArray certs = new JsonArray();
            for (JsonElement url : r.a("tenantConstructionCertificateDtoList")) {
                certs.add(s.obj("companyId", r.l("companyId"), "url", url.getAsString()));
            }
            c.add("consCert", withIds(s, certs));
            return null;
        });
        s.on("/business/affiliated/account/accountList/*", r -> {
            List<JsonObject> all = s.where("affAccount", "affiliatedId", r.v(0));
            return s.obj("baseAccountList", StubServer.array(all.stream().filter(a -> num(a, "type") == 0).collect(Collectors.toList())),
                    "generalAccountList", StubServer.array(all.stream().filter(a -> num(a, "type") != 0).collect(Collectors.toList())));
        });
        s.on("/business/affiliated/account/add", r -> s.obj("id", num(s.insert("affAccount", StubServer.merge(new JsonObject(), r.body)), "id")));
        s.on("/business/affiliated/account/update", r -> update(s, "affAccount", r));
        s.on("/business/affiliated/account/delete/*", r -> remove(s, "affAccount", r.v(0)));
    }

    private static void resource(StubServer s, String prefix, String relation) {
        String table = "resource:" + prefix;
        // number: how many projects (or quoted materials) the partner is related to
        s.on(prefix + "/page", r -> s.page(s.where(table, "orgId", r.org()).stream().map(q -> {
            JsonObject o = q.deepCopy();
            o.addProperty("number", related(s, relation, num(q, "id")).size());
            return o;
        }).collect(Collectors.toList()), r));
        s.on(prefix + "/add", r -> {
            if (r.s("name").trim().isEmpty()) {
                throw new StubServer.Fail(500, "请输入名称");
            }
            if (s.first(table, "orgId", r.org(), "name", r.s("name")) != null) {
                throw new StubServer.Fail(500, "该名称已存在");
            }
            JsonObject row = s.insert(table, s.obj("orgId", r.org(), "name", r.s("name"), "contactName", r.s("contactName"),
                    "contactPhone", r.s("contactPhone"), "content", r.s("content")));
            return s.obj("id", num(row, "id"));
        });
        s.on(prefix + "/update", r -> {
            JsonObject row = s.get(table, r.l("id"));
            for (String f : new String[] {"name", "contactName", "contactPhone", "content"}) {
                row.addProperty(f, r.s(f));
            }
            return null;
        });
        s.on(prefix + "/delete/*", r -> {
            s.get(table, r.v(0));
            if (s.referenced(r.v(0), table)) {
                throw new StubServer.Fail(10126001, "该资源已被项目或材料使用，不能删除");
            }
            s.table(table).remove(r.v(0));
            return null;
        });
        if (!relation.isEmpty()) {
            s.on(prefix + "/" + relation, r -> s.page(related(s, relation, r.l("id")), r));
        }
    }

    /** The projects that name a partner in their build information, or the materials that a supplier quoted. */
    private static List<JsonObject> related(StubServer s, String relation, long id) {
        if (relation.equals("relationProject")) {
            return s.table("project").values().stream()
                    .filter(p -> p.has("projectBuildInfoDto") && s.referencedBy(p.get("projectBuildInfoDto"), id))
                    .map(p -> {
                        JsonObject manager = s.find("user", num(p, "userId"));
                        return s.obj("projectName", str(p, "name"), "state", num(p, "state"), "avatar", str(p, "avatar"),
                                "userName", str(manager, "trueName"), "phoneNumber", str(manager, "phoneNumber"));
                    }).collect(Collectors.toList());
        }
        Map<Long, JsonObject> materials = new LinkedHashMap<>();
        if (relation.equals("relationMaterial")) {
            for (JsonObject q : s.where("inquiry", "supplierId", id)) {
                JsonObject m = s.find("material", num(q, "materialId"));
                if (m != null) {
                    materials.put(num(m, "id"), material(s, m));
                }
            }
        }
        return new ArrayList<>(materials.values());
    }

    /** Whether two pictures are the same: of one size, their colours apart by under 2 of 255 on average. */
    private static boolean samePicture(byte[] a, byte[] b) {
        try {
            java.awt.image.BufferedImage x = a == null ? null : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(a));
            java.awt.image.BufferedImage y = b == null ? null : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(b));
            if (x == null || y == null || x.getWidth() != y.getWidth() || x.getHeight() != y.getHeight()) {
                return false;
            }
            long apart = 0;
            long samples = 0;
            for (int i = 0; i < x.getWidth(); i += 4) {
                for (int j = 0; j < x.getHeight(); j += 4, samples++) {
                    for (int shift = 0; shift < 24; shift += 8) {
                        apart += Math.abs((x.getRGB(i, j) >> shift & 255) - (y.getRGB(i, j) >> shift & 255));
                    }
                }
            }
            return apart < 2 * 3 * samples;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** The bytes of a file uploaded to this server, by its URL; null for any other URL. */
    private static byte[] picture(StubServer s, String url) {
        int at = url.indexOf("/files/");
        return at < 0 ? null : s.files.get(StubServer.toLong(url.substring(at).split("/")[2]));
    }

    private static void moneyAccounts(StubServer s) {
        s.on("/business/account/accountList/*", r -> s.where("account", "thirdId", r.v(0)));
        s.on("/business/account/add", r -> {
            JsonObject a = StubServer.merge(s.obj("defaultFlag", 0), r.body);
            if (s.where("account", "thirdId", r.l("thirdId")).isEmpty()) {
                a.addProperty("defaultFlag", 1);
            }
            return s.obj("id", num(s.insert("account", a), "id"));
        });
        s.on("/business/account/update", r -> update(s, "account", r));
        s.on("/business/account/delete/*", r -> remove(s, "account", r.v(0)));
        s.on("/business/account/setDefault/*", r -> {
            JsonObject a = s.get("account", r.v(0));
            s.where("account", "thirdId", num(a, "thirdId")).forEach(o -> o.addProperty("defaultFlag", 0));
            a.addProperty("defaultFlag", 1);
            return null;
        });
        s.on("/business/account/setNotDefault/*", r -> {
            s.get("account", r.v(0)).addProperty("defaultFlag", 0);
            return null;
        });
    }

    private static void materials(StubServer s) {
        s.on("/business/material/page", r -> s.page(s.where("material", "orgId", r.org()).stream()
                .filter(m -> r.l("projectId") == 0 || num(m, "projectId") == r.l("projectId"))
                .map(m -> material(s, m)).collect(Collectors.toList()), r));
        s.on("/business/material/add", r -> {
            if (r.s("name").trim().isEmpty()) {
                throw new StubServer.Fail(500, "请输入材料名称");
            }
            JsonObject m = s.insert("material", StubServer.merge(new JsonObject(), r.body));
            m.addProperty("orgId", r.org());
            m.addProperty("materialNo", "CL" + num(m, "id"));
            return s.obj("id", num(m, "id"));
        });
        s.on("/business/material/update", r -> update(s, "material", r));
        s.on("/business/material/delete/*/*", r -> {
            s.get("material", r.v(0));
            if (s.referenced(r.v(0), "material")) {
                throw new StubServer.Fail(500, "该材料已被使用，不能删除");
            }
            s.table("material").remove(r.v(0));
            return null;
        });
        s.on("/business/material/detail/*", r -> material(s, s.get("material", r.v(0))));

        // each project of the organisation has its material list; its record is made with its first sub-project
        s.on("/business/material/detailed/page", r -> s.page(s.where("project", "orgId", r.org()).stream()
                .filter(p -> r.l("projectId") == 0 || num(p, "id") == r.l("projectId"))
                .map(p -> {
                    JsonObject d = s.first("detailed", "projectId", num(p, "id"));
                    List<JsonObject> subs = d == null ? new ArrayList<>() : s.where("subProject", "materialDetailedId", num(d, "id"));
                    return s.obj("materialDetailedId", d == null ? null : num(d, "id"), "state", num(p, "state"), "projectId", num(p, "id"),
                            "orgId", r.org(), "projectName", str(p, "name"), "subProjectNum", subs.size(),
                            "materialKindNum", subs.stream().flatMap(sp -> sp.getAsJsonArray("subProjectDetailDtoList").asList().stream())
                                    .map(e -> num(e.getAsJsonObject(), "materialId")).distinct().count());
                }).filter(d -> r.l("id") == 0 || num(d, "materialDetailedId") == r.l("id")).collect(Collectors.toList()), r));
        // the app asks for a project's material list by the project's id
        s.on("/business/material/detailed/getDetail/*", r -> {
            JsonObject p = s.get("project", r.v(0));
            JsonObject d = s.first("detailed", "projectId", r.v(0));
            JsonObject initiator = s.find("user", d == null ? num(p, "userId") : num(d, "userId"));
            JsonObject manager = s.find("user", num(p, "userId"));
            return s.obj("projectName", str(p, "name"), "state", num(p, "state"), "initiator", str(initiator, "trueName"),
                    "projectManger", str(manager, "trueName"), "avatar", str(p, "avatar"), "createTime", d == null ? null : d.get("createTime"),
                    "subProjectVOList", d == null ? new JsonArray() : subProjects(s, num(d, "id")));
        });
        s.on("/business/sub/project/add", r -> {
            if (r.s("name").trim().isEmpty()) {
                throw new StubServer.Fail(500, "请输入工程名称");
            }
            long detailedId = r.l("materialDetailedId");
            if (detailedId == 0) {
                JsonObject d = s.first("detailed", "orgId", r.org(), "projectId", r.l("projectId"));
                if (d == null) {
                    d = s.insert("detailed", s.obj("orgId", r.org(), "projectId", r.l("projectId"), "state", 0,
                            "userId", r.userId, "createTime", System.currentTimeMillis()));
                }
                detailedId = num(d, "id");
            }
            JsonObject sp = StubServer.merge(new JsonObject(), r.body);
            sp.addProperty("materialDetailedId", detailedId);
            sp.add("subProjectDetailDtoList", r.a("subProjectDetailDtoList"));
            return s.obj("id", num(s.insert("subProject", sp), "id"));
        });
        s.on("/business/sub/project/update", r -> {
            JsonObject sp = s.get("subProject", r.l("id"));
            StubServer.merge(sp, r.body);
            sp.add("subProjectDetailDtoList", r.a("subProjectDetailDtoList"));
            return null;
        });
        s.on("/business/sub/project/delete/*", r -> remove(s, "subProject", r.v(0)));
        s.on("/business/material/detailed/choose/material", r -> {
            JsonObject d = s.first("detailed", "orgId", r.org(), "projectId", r.l("projectId"));
            return s.obj("materialDetailedId", d == null ? null : num(d, "id"),
                    "subProjectVOList", d == null ? new JsonArray() : subProjects(s, num(d, "id")));
        });
    }

    private static void procurement(StubServer s) {
        s.on("/business/base/plan/submit", r -> {
            JsonObject dto = r.body.has("tenantProcurementPlanDto") ? r.body.getAsJsonObject("tenantProcurementPlanDto") : new JsonObject();
            JsonArray details = withIds(s, dto.has("tenantSubProjectDetailDtoList")
                    ? dto.getAsJsonArray("tenantSubProjectDetailDtoList") : r.a("tenantSubProjectDetailDtoList"));
            if (details.size() == 0) {
                throw new StubServer.Fail(500, "请选择材料");
            }
            long orgId = num(dto, "orgId") > 0 ? num(dto, "orgId") : r.org();
            JsonObject plan = StubServer.merge(new JsonObject(), dto);
            plan.remove("tenantSubProjectDetailDtoList");
            plan.addProperty("orgId", orgId);
            plan.addProperty("orgName", str(s.find("org", orgId), "orgName"));
            plan.addProperty("status", 0);
            plan.addProperty("userName", str(s.user(r.userId), "trueName"));
            plan.addProperty("materialKindNum", details.size());
            plan.add("tenantProcurementPlanDetailVOList", details);
            plan.add("tenantProcurementPlanAccessoryVOList", r.a("tenantAccessoryDtoList"));
            plan.add("expectedDeliveryTime", r.body.get("expectedDeliveryTime"));
            plan.addProperty("remark", r.s("remark"));
            plan.addProperty("startTimePlan", System.currentTimeMillis());
            s.insert("plan", plan);
            plan.addProperty("planNo", "JH" + num(plan, "id"));
            return s.obj("id", num(plan, "id"));
        });
        s.on("/business/purchase/plan/page", r -> s.page(s.where("plan", "orgId", r.org()).stream()
                .filter(p -> (num(p, "status") == 0) == (r.l("stateFlag") == 0)).collect(Collectors.toList()), r));
        s.on("/business/purchase/plan/getDetail/*", r -> s.get("plan", r.v(0)));
        s.on("/business/purchase/plan/dispose", r -> {
            JsonObject plan = s.get("plan", r.l("id"));
            if (num(plan, "status") != 0) {
                throw new StubServer.Fail(500, "该计划已处理");
            }
            plan.addProperty("status", r.l("status"));
            plan.addProperty("disposeBy", str(s.user(r.userId), "trueName"));
            plan.addProperty("endTimePlan", System.currentTimeMillis());
            if (r.l("status") != 1) {
                return s.obj("taskId", null);
            }
            JsonObject p = s.find(num(plan, "relationType") == 2 ? "project" : "org", num(plan, "relationId"));
            JsonObject task = s.insert("procTask", s.obj("orgId", num(plan, "orgId"), "planId", num(plan, "id"),
                    "taskName", str(plan, "name"), "projectName", str(p, num(plan, "relationType") == 2 ? "name" : "orgName"),
                    "source", "采购计划", "expectedDeliveryTime", plan.get("expectedDeliveryTime"), "level", 1,
                    "materialKindNum", num(plan, "materialKindNum"), "status", 1, "flowState", 1, "isOrder", false,
                    "startTime", System.currentTimeMillis(), "userId", r.userId,
                    "tenantProcurementPlanDetailVOList", plan.get("tenantProcurementPlanDetailVOList")));
            task.addProperty("taskNo", "RW" + num(task, "id"));
            s.insert("task", s.obj("orgId", num(plan, "orgId"), "orgName", str(plan, "orgName"), "planId", num(plan, "id"),
                    "type", 1, "name", str(plan, "name"), "source", "采购计划", "status", 1, "pastDue", 0, "level", 1,
                    "taskNo", str(task, "taskNo"), "userId", r.userId, "procurementTaskId", num(task, "id"),
                    "startTimePlanTimeStamp", System.currentTimeMillis(), "startTimeTimeStamp", System.currentTimeMillis(),
                    "endTimePlanTimeStamp", plan.get("endTimePlan"), "createTime", StubServer.now(), "permissionCode", "org:purchase:task"));
            return s.obj("taskId", num(task, "id"));
        });
        s.on("/business/procurement/task/page", r -> {
            JsonArray statuses = r.a("statusList");
            if (statuses.size() == 0 && !r.s("status").isEmpty()) {
                statuses.add(r.l("status"));
            }
            return s.page(s.where("procTask", "orgId", r.org()).stream()
                    .filter(t -> statuses.size() == 0 || statuses.contains(new com.google.gson.JsonPrimitive(num(t, "status"))))
                    .collect(Collectors.toList()), r);
        });
        s.on("/business/procurement/task/detail/*", r -> s.get("procTask", r.v(0)));
        s.on("/business/procurement/apply/procurement/apply", r -> {
            JsonObject task = s.get("procTask", r.l("procurementTaskId"));
            if (num(task, "status") == 2) {
                throw new StubServer.Fail(500, "该采购任务已提交");
            }
            JsonArray columns = new JsonArray();
            columns.add(s.obj("key", "采购任务", "value", str(task, "taskName")));
            columns.add(s.obj("key", "金额", "value", r.s("amount")));
            JsonObject approval = Work.apply(s, r, "MATERIAL_PROCUREMENT", "材料采购", num(task, "orgId"), columns);
            approval.addProperty("formId", num(task, "id"));
            task.addProperty("status", 2);
            task.addProperty("flowState", 2);
            task.addProperty("amount", r.s("amount"));
            task.add("procurementMaterialDtoList", r.a("procurementMaterialDtoList"));
            task.add("noticeResp", s.obj("flowId", num(approval, "flowId"), "id", num(approval, "id"), "typeCode", num(approval, "typeCode")));
            s.where("task", "procurementTaskId", num(task, "id")).forEach(t -> t.addProperty("status", 2));
            return null;
        });
        s.on("/business/inquiry/library/add", r -> {
            for (JsonElement e : r.a("materialDtoList")) {
                JsonObject m = e.getAsJsonObject();
                for (JsonElement qe : m.getAsJsonArray("quotationInformationDtoList")) {
                    JsonObject q = qe.getAsJsonObject();
                    s.insert("inquiry", s.obj("orgId", r.org(), "materialId", num(m, "materialId"),
                            "supplierId", num(q, "supplierId"), "procurementNumber", q.get("procurementNumber"),
                            "recentQuotation", q.get("recentQuotation"), "quoteTime", System.currentTimeMillis()));
                }
            }
            return null;
        });
        s.on("/business/inquiry/library/list", r -> {
            Map<Long, JsonObject> latest = new LinkedHashMap<>();
            for (JsonObject q : s.where("inquiry", "orgId", r.org())) {
                latest.put(num(q, "materialId"), inquiry(s, q));
            }
            return s.page(latest.values().stream().filter(q -> str(q, "materialName").contains(r.s("search")))
                    .collect(Collectors.toList()), r);
        });
        // a material's quotes, the newest first
        s.on("/business/inquiry/library/getDetail", r -> {
            List<JsonObject> quotes = s.where("inquiry", "orgId", r.org(), "materialId", r.l("materialId"))
                    .stream().map(q -> inquiry(s, q)).collect(Collectors.toList());
            java.util.Collections.reverse(quotes);
            return s.page(quotes, r);
        });
        s.on("/business/inquiry/library/bestNew", r -> {
            Map<Long, JsonObject> latest = new LinkedHashMap<>();
            for (JsonObject q : s.where("inquiry", "orgId", r.org(), "materialId", r.l("materialId"))) {
                latest.put(num(q, "supplierId"), inquiry(s, q));
            }
            return s.page(new ArrayList<>(latest.values()), r);
        });
    }

    private static JsonObject worker(StubServer s, long id) {
        JsonObject w = s.find("worker", id);
        if (w == null) {
            throw new StubServer.Fail(10118012, "该工人不存在或已删除");
        }
        return w;
    }

    /** A phone (or emergency contact, with its relation) of a worker: the first one of a worker is its default (0). */
    private static Object contact(StubServer s, StubServer.Req r, String table) {
        worker(s, r.l("workerId"));
        String phone = r.s(table.equals("contact") ? "phone" : "emergencyPhone").trim();
        if (phone.isEmpty()) {
            throw new StubServer.Fail(500, "请输入联系电话");
        }
        return String.valueOf(num(addContact(s, table, r.l("workerId"), phone, r.s("relation")), "id"));
    }

    private static JsonObject addContact(StubServer s, String table, long workerId, String phone, String relation) {
        JsonObject c = s.obj("workerId", workerId, "mobile", phone,
                "defaultFlag", s.where(table, "workerId", workerId).isEmpty() ? 0L : null);
        if (table.equals("emContact")) {
            c.addProperty("relationDict", relation);
            c.addProperty("relationName", s.dictLabel("tenant_worker_relation", relation));
        }
        return s.insert(table, c);
    }

    /** Removes a contact; answers the id of the worker's default contact after it ("" when none is left). */
    private static Object removeContact(StubServer s, String table, long id) {
        long workerId = num(s.get(table, id), "workerId");
        s.table(table).remove(id);
        List<JsonObject> left = s.where(table, "workerId", workerId);
        JsonObject def = left.stream().filter(c -> c.has("defaultFlag") && !c.get("defaultFlag").isJsonNull())
                .findFirst().orElse(left.isEmpty() ? null : left.get(0));
        if (def == null) {
            return "";
        }
        def.addProperty("defaultFlag", 0);
        if (table.equals("contact")) {
            worker(s, workerId).addProperty("mobile", str(def, "mobile"));
        }
        return String.valueOf(num(def, "id"));
    }

    private static Object update(StubServer s, String table, StubServer.Req r) {
        StubServer.merge(s.get(table, r.l("id")), r.body);
        return null;
    }

    private static Object remove(StubServer s, String table, long id) {
        s.get(table, id);
        s.table(table).remove(id);
        return null;
    }

    private static JsonArray withIds(StubServer s, JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (num(o, "id") == 0) {
                o.addProperty("id", ++s.lastId);
            }
            out.add(o);
        }
        return out;
    }

    private static JsonObject enterprise(StubServer s, JsonObject q) {
        JsonObject e = q.deepCopy();
        JsonObject cert = s.first("credential", "companyId", num(q, "id"));
        JsonObject vo = cert == null ? new JsonObject() : cert.deepCopy();
        vo.addProperty("creditRatingDictLabel", s.dictLabel("credit_rating", str(vo, "creditRatingDict")));
        e.add("tenantCompanyCertificateVo", vo);
        long id = num(q, "id");
        JsonObject construction = s.first("construction", "companyId", id);
        e.addProperty("bankAccount", !s.where("affAccount", "affiliatedId", id).isEmpty());
        e.addProperty("constructionQua", construction != null && construction.getAsJsonArray("consQua").size() > 0);
        e.addProperty("credit", !str(cert, "credit").isEmpty());
        e.addProperty("safetyPro", !str(cert, "safetyProduct").isEmpty());
        e.addProperty("quality", !str(cert, "quality").isEmpty());
        e.addProperty("environmental", !str(cert, "environmental").isEmpty());
        e.addProperty("occHealth", !str(cert, "occupationalHealth").isEmpty());
        return e;
    }

    static JsonObject material(StubServer s, JsonObject m) {
        JsonObject o = m.deepCopy();
        o.addProperty("typeDictName", s.dictLabelOrData(num(m, "orgId"), str(m, "typeDict")));
        o.addProperty("untilDictName", s.dictLabelOrData(num(m, "orgId"), str(m, "untilDict")));
        JsonArray images = new JsonArray();
        for (JsonElement e : m.has("imageList") && m.get("imageList").isJsonArray() ? m.getAsJsonArray("imageList") : new JsonArray()) {
            images.add(s.obj("url", e.isJsonPrimitive() ? e.getAsString() : str(e.getAsJsonObject(), "url")));
        }
        o.add("tenantMaterialImgVOList", images);
        o.addProperty("materialImg", images.size() > 0 ? str(images.get(0).getAsJsonObject(), "url") : "");
        return o;
    }

    private static JsonArray subProjects(StubServer s, long detailedId) {
        JsonArray list = new JsonArray();
        for (JsonObject sp : s.where("subProject", "materialDetailedId", detailedId)) {
            JsonArray items = new JsonArray();
            for (JsonElement e : sp.getAsJsonArray("subProjectDetailDtoList")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject m = s.find("material", num(d, "materialId"));
                JsonObject view = m == null ? new JsonObject() : material(s, m);
                items.add(s.obj("id", num(d, "materialId"), "materialId", num(d, "materialId"), "name", str(view, "name"),
                        "model", str(view, "model"), "materialNum", str(d, "materialNum"), "subProjectId", num(sp, "id"),
                        "typeDictName", str(view, "typeDictName"), "untilDictName", str(view, "untilDictName")));
            }
            list.add(s.obj("subProjectId", num(sp, "id"), "subProjectName", str(sp, "name"), "tenantSubProjectDetailVOList", items));
        }
        return list;
    }

    private static JsonObject inquiry(StubServer s, JsonObject q) {
        JsonObject o = q.deepCopy();
        JsonObject m = s.find("material", num(q, "materialId"));
        JsonObject view = m == null ? new JsonObject() : material(s, m);
        JsonObject supplier = s.find("resource:/business/material/supplier", num(q, "supplierId"));
        o.addProperty("supplierName", str(supplier, "name"));
        o.addProperty("contactName", str(supplier, "contactName"));
        o.addProperty("contactPhone", str(supplier, "contactPhone"));
        o.addProperty("materialName", str(view, "name"));
        o.addProperty("materialImg", str(view, "materialImg"));
        o.addProperty("materialModel", str(view, "model"));
        o.addProperty("materialType", str(view, "typeDictName"));
        o.addProperty("materialUnit", str(view, "untilDictName"));
        // numbers stay numbers, and a quantity not given stays null
        o.add("materialNum", q.get("procurementNumber"));
        o.add("price", q.get("recentQuotation"));
        double total = StubServer.toDouble(str(q, "recentQuotation")) * StubServer.toDouble(str(q, "procurementNumber"));
        o.addProperty("totalPrice", total);
        return o;
    }
}
