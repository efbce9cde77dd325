/*
 * Part of the stand-in for the app's HTTP JSON server (see StubServer): organisations, members,
 * invitations and join applications, departments, roles, sub-administrators and permissions.
 * Member adminType: 0 main administrator, 1 sub-administrator, 2 member.
 */
package com.welvotra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static com.welvotra.stubserver.StubServer.num;
import static com.welvotra.stubserver.StubServer.str;

final class Organisations {
    private Organisations() {
    }

    static void register(StubServer s) {
        s.on("/auth/tenant/add", r -> {
            if (r.s("name").trim().isEmpty()) {
                throw new StubServer.Fail(500, "请输入组织名称");
            }
            JsonObject org = s.insert("org", s.obj("orgType", 1, "avatar", "", "address", ""));
            org.addProperty("orgCode", String.valueOf(100000 + num(org, "id")));
            edit(s, org, r);
            s.insert("member", s.obj("orgId", num(org, "id"), "userId", r.userId, "adminType", 0, "perms", new JsonArray()));
            JsonObject user = s.user(r.userId);
            if (num(user, "defaultOrgId") == 0) {
                user.addProperty("defaultOrgId", num(org, "id"));
            }
            return s.obj("id", num(org, "id"));
        });
        s.on("/auth/tenant/update", r -> {
            JsonObject org = s.get("org", r.l("id"));
            admin(s, num(org, "id"), r.userId);
            edit(s, org, r);
            return null;
        });
        s.on("/business/org/addressBookHomePage", r -> {
            JsonObject org = defaultOrg(s, r.userId);
            if (org == null) {
                return null;
            }
            long orgId = num(org, "id");
            JsonObject m = member(s, orgId, r.userId);
            JsonObject model = orgModel(s, org, m);
            model.addProperty("joinFlag", true);
            model.addProperty("applyNumber", s.where("apply", "orgId", orgId, "status", 0).size());
            model.addProperty("otherNumber", s.where("member", "userId", r.userId).size() - 1);
            return model;
        });
        s.on("/business/org/otherOrg", r -> {
            JsonObject current = defaultOrg(s, r.userId);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : s.where("member", "userId", r.userId)) {
                JsonObject org = s.find("org", num(m, "orgId"));
                if (org != null && org != current) {
                    list.add(orgModel(s, org, m));
                }
            }
            return list;
        });
        s.on("/business/org/setDefaultOrg/*", r -> {
            member(s, r.v(0), r.userId);
            s.user(r.userId).addProperty("defaultOrgId", r.v(0));
            return null;
        });
        s.on("/business/org/dissolve/*", r -> {
            long orgId = r.v(0);
            if (num(member(s, orgId, r.userId), "adminType") != 0) {
                throw new StubServer.Fail(500, "只有主管理员可以解散组织");
            }
            s.table("org").remove(orgId);
            for (String t : new String[] {"member", "dept", "role", "userRole", "apply", "invite"}) {
                s.table(t).values().removeIf(row -> num(row, "orgId") == orgId);
            }
            return null;
        });
        s.on("/business/org/homePage", r -> {
            long orgId = r.org();
            long userId = r.l("userId") > 0 ? r.l("userId") : r.userId;
            if (s.first("member", "orgId", orgId, "userId", userId) == null && s.first("apply", "orgId", orgId, "applyUser", userId) != null) {
                // one who applies to join: the applicant's own details, no department yet
                return s.obj("userInfo", Accounts.userInfo(s, s.user(userId)), "userAndDept", new JsonArray());
            }
            JsonObject m = member(s, orgId, userId);
            JsonArray depts = new JsonArray();
            for (JsonObject ur : s.where("userRole", "orgId", orgId, "userId", num(m, "userId"))) {
                depts.add(s.obj("deptId", num(ur, "deptId"), "roleId", num(ur, "roleId"),
                        "deptName", str(s.find("dept", num(ur, "deptId")), "deptName"),
                        "roleName", str(s.find("role", num(ur, "roleId")), "roleName")));
            }
            return s.obj("userInfo", memberInfo(s, m), "userAndDept", depts);
        });
        StubServer.Handler members = r -> slice(r, members(s, r.vars.isEmpty() ? r.org() : r.v(0)));
        s.on("/business/org/addressBook", members);
        s.on("/business/org/orgBook", members);
        s.on("/business/member/orgPmList/*", members);
        s.on("/business/orgUser/noRoleUser/*", r -> slice(r, members(s, r.v(0)).stream()
                .filter(u -> s.where("userRole", "orgId", r.v(0), "userId", num(u, "userId")).isEmpty())
                .collect(Collectors.toList())));
        // Each phone gets an invitation (its user made if the phone has none yet); the answer's msg is the invitation
        // text and its data the phones with no account before, for the app to send that text to by SMS.
        s.on("/business/org/inviteUser", r -> {
            long orgId = r.org();
            JsonObject org = s.get("org", orgId);
            String inviter = str(s.user(r.userId), "trueName");
            List<String> sms = new ArrayList<>();
            for (JsonElement e : r.a("tenantDeptAndRoleDtoList")) {
                JsonObject dto = e.getAsJsonObject();
                String phone = str(dto, "phoneNumber");
                JsonObject user = Accounts.byPhone(s, phone);
                if (user == null) {
                    user = Accounts.newUser(s, phone);
                    sms.add(phone);
                }
                long userId = num(user, "userId");
                if (s.first("member", "orgId", orgId, "userId", userId) != null) {
                    continue;
                }
                s.insert("invite", s.obj("orgId", orgId, "orgName", str(org, "orgName"), "userId", userId,
                        "deptId", num(dto, "deptId"), "deptName", str(s.find("dept", num(dto, "deptId")), "deptName"),
                        "roleId", num(dto, "roleId"), "roleName", str(s.find("role", num(dto, "roleId")), "roleName"),
                        "status", 0, "createTime", StubServer.now(), "createDate", System.currentTimeMillis(),
                        "userHead", str(s.user(r.userId), "avatar"),
                        "title", inviter + "邀请您加入" + str(org, "orgName")));
            }
            return new StubServer.Said(inviter + "邀请您加入" + str(org, "orgName") + "，组织编码" + str(org, "orgCode"), sms);
        });
        s.on("/business/message/orgInvitePage", r -> s.page(s.where("invite", "userId", r.userId), r));
        s.on("/business/member/joinOrg/*", r -> {
            JsonObject invite = s.get("invite", r.v(0));
            if (num(invite, "userId") != r.userId || num(invite, "status") != 0) {
                throw new StubServer.Fail(500, "邀请已失效");
            }
            invite.addProperty("status", 1);
            join(s, num(invite, "orgId"), r.userId, List.of(invite));
            return null;
        });
        s.on("/business/join/apply/add", r -> {
            JsonObject org = s.first("org", "orgCode", r.s("orgCode"));
            if (org == null) {
                throw new StubServer.Fail(500, "组织不存在，请检查组织编码");
            }
            long orgId = num(org, "id");
            if (s.first("member", "orgId", orgId, "userId", r.userId) != null) {
                throw new StubServer.Fail(500, "您已是该组织成员");
            }
            JsonObject user = s.user(r.userId);
            s.insert("apply", s.obj("orgId", orgId, "orgName", str(org, "orgName"), "applyUser", r.userId,
                    "trueName", str(user, "trueName"), "phoneNumber", str(user, "phoneNumber"),
                    "avatar", str(user, "avatar"), "reason", r.s("reason"), "status", 0,
                    "createTime", StubServer.now(), "applyTime", System.currentTimeMillis()));
            return null;
        });
        // orgId 0: the applications to every organisation that the user administers (the list names each one's organisation).
        s.on("/business/join/apply/page", r -> s.page(r.l("orgId") > 0 ? s.where("apply", "orgId", r.l("orgId"))
                : s.table("apply").values().stream().filter(a -> {
                    JsonObject m = s.first("member", "orgId", num(a, "orgId"), "userId", r.userId);
                    return m != null && num(m, "adminType") <= 1;
                }).collect(Collectors.toList()), r));
        s.on("/business/join/apply/audit", r -> {
            JsonObject apply = s.get("apply", r.l("id"));
            admin(s, num(apply, "orgId"), r.userId);
            if (num(apply, "status") != 0) {
                throw new StubServer.Fail(500, "该申请已处理");
            }
            apply.addProperty("status", r.l("status"));
            apply.addProperty("auditTime", System.currentTimeMillis());
            if (r.l("status") == 1) {
                List<JsonObject> roles = new ArrayList<>();
                r.a("deptAndRoleDtoList").forEach(e -> roles.add(e.getAsJsonObject()));
                join(s, num(apply, "orgId"), num(apply, "applyUser"), roles);
            }
            return null;
        });
        s.on("/business/org/departure", r -> {
            long orgId = r.org();
            long userId = r.l("userId");
            JsonObject m = member(s, orgId, userId);
            if (num(m, "adminType") == 0) {
                throw new StubServer.Fail(500, "主管理员不能离开组织");
            }
            s.table("member").remove(num(m, "id"));
            s.table("userRole").values().removeIf(u -> num(u, "orgId") == orgId && num(u, "userId") == userId);
            return null;
        });

        // departments and roles
        s.on("/business/dept/deptList/*", r -> {
            long orgId = r.v(0);
            JsonArray depts = new JsonArray();
            for (JsonObject d : s.where("dept", "orgId", orgId)) {
                long deptId = num(d, "id");
                JsonObject model = d.deepCopy();
                model.addProperty("deptId", deptId);
                model.addProperty("name", str(d, "deptName"));
                model.addProperty("deptUserNumber", s.where("userRole", "deptId", deptId).stream()
                        .map(u -> num(u, "userId")).distinct().count());
                model.add("list", StubServer.array(roles(s, deptId)));
                depts.add(model);
            }
            long noRole = members(s, orgId).stream()
                    .filter(u -> s.where("userRole", "orgId", orgId, "userId", num(u, "userId")).isEmpty()).count();
            return s.obj("tenantOrgDeptList", depts, "tenantProjectDeptList", new JsonArray(), "noRoleNumber", noRole);
        });
        s.on("/business/dept/add", r -> {
            admin(s, r.org(), r.userId);
            unique(s, "dept", "deptName", r.s("name"), "orgId", r.org());
            return s.obj("id", num(s.insert("dept", s.obj("orgId", r.org(), "deptName", r.s("name"), "type", 1)), "id"));
        });
        s.on("/business/dept/update", r -> {
            JsonObject d = s.get("dept", r.l("id"));
            admin(s, num(d, "orgId"), r.userId);
            d.addProperty("deptName", r.s("name"));
            return null;
        });
        s.on("/business/dept/delete/*", r -> {
            JsonObject d = s.get("dept", r.v(0));
            admin(s, num(d, "orgId"), r.userId);
            if (!s.where("userRole", "deptId", r.v(0)).isEmpty()) {
                throw new StubServer.Fail(500, "部门下还有成员，不能删除");
            }
            s.table("role").values().removeIf(role -> num(role, "deptId") == r.v(0));
            s.table("dept").remove(r.v(0));
            return null;
        });
        s.on("/business/dept/deptRoleList/*", r -> roles(s, r.v(0)));
        s.on("/business/role/add", r -> {
            JsonObject d = s.get("dept", r.l("deptId"));
            unique(s, "role", "roleName", r.s("roleName"), "deptId", r.l("deptId"));
            return s.obj("id", num(s.insert("role", s.obj("orgId", num(d, "orgId"), "deptId", r.l("deptId"),
                    "roleName", r.s("roleName"), "roleType", 0, "perms", new JsonArray())), "id"));
        });
        s.on("/business/role/update", r -> {
            s.get("role", r.l("id")).addProperty("roleName", r.s("roleName"));
            return null;
        });
        s.on("/business/role/delete/*", r -> {
            if (!s.where("userRole", "roleId", r.v(0)).isEmpty()) {
                throw new StubServer.Fail(500, "角色下还有成员，不能删除");
            }
            s.get("role", r.v(0));
            s.table("role").remove(r.v(0));
            return null;
        });
        s.on("/business/userRole/roleDetail/*", r -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject ur : s.where("userRole", "roleId", r.v(0))) {
                JsonObject m = s.first("member", "orgId", num(ur, "orgId"), "userId", num(ur, "userId"));
                if (m != null) {
                    users.add(memberInfo(s, m));
                }
            }
            return s.obj("userAndRoleVoList", users);
        });
        s.on("/business/userRole/add", r -> {
            JsonObject role = s.get("role", r.l("roleId"));
            member(s, num(role, "orgId"), r.l("userId"));
            if (s.first("userRole", "roleId", r.l("roleId"), "userId", r.l("userId")) != null) {
                throw new StubServer.Fail(500, "该成员已在此角色中");
            }
            s.insert("userRole", s.obj("orgId", num(role, "orgId"), "deptId", num(role, "deptId"),
                    "roleId", r.l("roleId"), "userId", r.l("userId")));
            return null;
        });
        s.on("/business/userRole/removeUser", r -> {
            s.table("userRole").values().removeIf(u -> num(u, "roleId") == r.l("roleId") && num(u, "userId") == r.l("userId"));
            return null;
        });
        // roleId 0: the tree of a role still to be made, nothing checked; saving it makes the role in the department.
        s.on("/business/user/rolePermsTree", r -> rolePerms(s, r.l("roleId") > 0 ? s.get("role", r.l("roleId"))
                : s.obj("perms", new JsonArray())));
        s.on("/business/user/editRolePerm", r -> {
            JsonObject role;
            if (r.l("roleId") > 0) {
                role = s.get("role", r.l("roleId"));
            } else {
                JsonObject d = s.get("dept", r.l("deptId"));
                admin(s, num(d, "orgId"), r.userId);
                unique(s, "role", "roleName", r.s("roleName"), "deptId", r.l("deptId"));
                role = s.insert("role", s.obj("orgId", num(d, "orgId"), "deptId", r.l("deptId"), "roleName", r.s("roleName"),
                        "roleType", 0, "perms", new JsonArray()));
            }
            admin(s, num(role, "orgId"), r.userId);
            if (!r.s("roleName").isEmpty()) {
                role.addProperty("roleName", r.s("roleName"));
            }
            role.add("perms", r.a("permIds"));
            return rolePerms(s, role);
        });

        // administrators
        s.on("/business/tenant/admin/queryChildAdmin/*", r -> s.where("member", "orgId", r.v(0), "adminType", 1)
                .stream().map(m -> memberInfo(s, m)).collect(Collectors.toList()));
        s.on("/business/tenant/admin/add", r -> {
            admin(s, r.org(), r.userId);
            member(s, r.org(), r.l("userId")).addProperty("adminType", 1);
            return null;
        });
        s.on("/business/tenant/admin/switchover", r -> {
            // The sub-administrator entry id passes its rights to another member.
            JsonObject old = s.get("member", r.l("id"));
            admin(s, num(old, "orgId"), r.userId);
            JsonObject next = member(s, num(old, "orgId"), r.l("userId"));
            next.addProperty("adminType", 1);
            next.add("perms", old.get("perms"));
            old.addProperty("adminType", 2);
            old.add("perms", new JsonArray());
            return null;
        });
        s.on("/business/tenant/admin/deleteChildAdmin/*", r -> {
            JsonObject m = s.get("member", r.v(0));
            admin(s, num(m, "orgId"), r.userId);
            m.addProperty("adminType", 2);
            m.add("perms", new JsonArray());
            return null;
        });
        s.on("/business/user/subAdminPermsQuery", r -> {
            JsonObject m = s.find("member", r.l("subAdminId"));
            JsonArray perms = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("perms")) {
                JsonObject p = e.getAsJsonObject();
                perms.add(s.obj("id", num(p, "id"), "label", str(p, "label"), "desc", str(p, "desc"),
                        "checked", m != null && m.getAsJsonArray("perms").contains(p.get("id"))));
            }
            return s.obj("perms", perms);
        });
        s.on("/business/user/subAdminPermsSubmit", r -> {
            admin(s, r.org(), r.userId);
            JsonObject m = r.l("subAdminId") > 0 ? s.get("member", r.l("subAdminId")) : member(s, r.org(), r.l("userId"));
            m.addProperty("adminType", 1);
            JsonArray ids = new JsonArray();
            r.a("permIds").forEach(e -> ids.add(e.getAsLong()));
            m.add("perms", ids);
            return null;
        });
        s.on("/business/user/current/permission", r -> {
            JsonObject m = s.first("member", "orgId", r.l("orgId"), "userId", r.userId);
            List<String> keys = new ArrayList<>();
            if (m == null) {
                return keys;
            }
            JsonArray granted = new JsonArray();
            granted.addAll(m.getAsJsonArray("perms"));
            for (JsonObject ur : s.where("userRole", "orgId", r.l("orgId"), "userId", r.userId)) {
                JsonObject role = s.find("role", num(ur, "roleId"));
                if (role != null) {
                    granted.addAll(role.getAsJsonArray("perms"));
                }
            }
            for (JsonElement e : s.data.getAsJsonArray("perms")) {
                JsonObject p = e.getAsJsonObject();
                if (num(m, "adminType") == 0 || granted.contains(new com.google.gson.JsonPrimitive(num(p, "id")))) {
                    keys.add(str(p, "key"));
                }
            }
            return keys;
        });
    }

    private static void edit(StubServer s, JsonObject org, StubServer.Req r) {
        org.addProperty("orgName", r.s("name"));
        org.addProperty("province", r.l("provinceCode"));
        org.addProperty("city", r.l("cityCode"));
        org.addProperty("county", r.l("countyCode"));
        org.addProperty("address", Regions.address(r.l("provinceCode"), r.l("cityCode"), r.l("countyCode")));
        org.addProperty("sizeDict", r.l("sizeDict"));
        org.addProperty("sizeDictLabel", s.dictLabel("tenant_org_size", r.s("sizeDict")));
    }

    static JsonObject member(StubServer s, long orgId, long userId) {
        JsonObject m = s.first("member", "orgId", orgId, "userId", userId);
        if (m == null) {
            throw new StubServer.Fail(500, "不是该组织的成员");
        }
        return m;
    }

    /** Refuses a member who is neither the main administrator nor a sub-administrator. */
    static JsonObject admin(StubServer s, long orgId, long userId) {
        JsonObject m = member(s, orgId, userId);
        if (num(m, "adminType") > 1) {
            throw new StubServer.Fail(500, "没有管理权限");
        }
        return m;
    }

    static JsonObject defaultOrg(StubServer s, long userId) {
        JsonObject user = s.user(userId);
        long id = num(user, "defaultOrgId");
        if (id > 0 && s.first("member", "orgId", id, "userId", userId) != null) {
            return s.get("org", id);
        }
        List<JsonObject> mine = s.where("member", "userId", userId);
        if (mine.isEmpty()) {
            return null;
        }
        user.addProperty("defaultOrgId", num(mine.get(0), "orgId"));
        return s.get("org", num(mine.get(0), "orgId"));
    }

    static JsonObject orgModel(StubServer s, JsonObject org, JsonObject member) {
        JsonObject model = org.deepCopy();
        model.addProperty("orgId", num(org, "id"));
        model.addProperty("adminType", num(member, "adminType"));
        model.addProperty("isDefault", num(s.user(num(member, "userId")), "defaultOrgId") == num(org, "id"));
        return model;
    }

    static JsonObject memberInfo(StubServer s, JsonObject m) {
        JsonObject info = Accounts.userInfo(s, s.user(num(m, "userId")));
        info.addProperty("adminType", num(m, "adminType"));
        info.addProperty("userAdminTypeId", num(m, "id"));
        return info;
    }

    static List<JsonObject> members(StubServer s, long orgId) {
        return s.where("member", "orgId", orgId).stream().map(m -> memberInfo(s, m)).collect(Collectors.toList());
    }

    private static Object slice(StubServer.Req r, List<JsonObject> rows) {
        return StubServer.slice(rows, r);
    }

    private static void join(StubServer s, long orgId, long userId, List<JsonObject> deptAndRoles) {
        if (s.first("member", "orgId", orgId, "userId", userId) == null) {
            s.insert("member", s.obj("orgId", orgId, "userId", userId, "adminType", 2, "perms", new JsonArray()));
        }
        for (JsonObject dr : deptAndRoles) {
            if (num(dr, "roleId") > 0 && s.first("userRole", "roleId", num(dr, "roleId"), "userId", userId) == null) {
                s.insert("userRole", s.obj("orgId", orgId, "deptId", num(dr, "deptId"), "roleId", num(dr, "roleId"), "userId", userId));
            }
        }
        JsonObject user = s.user(userId);
        if (num(user, "defaultOrgId") == 0) {
            user.addProperty("defaultOrgId", orgId);
        }
    }

    private static List<JsonObject> roles(StubServer s, long deptId) {
        return s.where("role", "deptId", deptId).stream().map(role -> s.obj("roleId", num(role, "id"),
                "roleName", str(role, "roleName"), "roleType", num(role, "roleType"),
                "deptRoleNumber", s.where("userRole", "roleId", num(role, "id")).size())).collect(Collectors.toList());
    }

    private static JsonObject rolePerms(StubServer s, JsonObject role) {
        JsonArray tree = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("perms")) {
            JsonObject p = e.getAsJsonObject();
            tree.add(s.obj("id", num(p, "id"), "label", str(p, "label"), "isShow", true,
                    "checked", role.getAsJsonArray("perms").contains(p.get("id")), "children", new JsonArray()));
        }
        return s.obj("perms", tree, "checkedKeys", role.getAsJsonArray("perms"));
    }

    private static void unique(StubServer s, String table, String field, String value, String scope, long scopeId) {
        if (value.trim().isEmpty()) {
            throw new StubServer.Fail(500, "名称不能为空");
        }
        if (s.first(table, field, value, scope, scopeId) != null) {
            throw new StubServer.Fail(500, "名称已存在");
        }
    }
}
