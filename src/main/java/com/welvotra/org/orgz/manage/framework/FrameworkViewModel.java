/*
 * Shared state for the organization-structure screens: in-memory department, role and member
 * lists, each paired with a LiveData state code that observers use to refresh. Every mutator
 * changes its list and then posts -1 after an add, the edited position after an edit, and -2 after
 * a removal. Edit codes are therefore zero or above and never clash with the two sentinels.
 * Because setValue is used, mutators must be called on the main thread. clearAll empties the three
 * lists without posting any state or touching the role-choice fields.
 */
package com.welvotra.org.orgz.manage.framework;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welvotra.org.orgz.model.DepartmentModel;
import com.welvotra.org.orgz.model.OrgzMemberModel;
import com.welvotra.org.orgz.model.RoleModel;

import java.util.ArrayList;
import java.util.List;

public class FrameworkViewModel extends ViewModel {

    /**
     * 新增部门
     * 编辑部门
     * 删除部门
     */
    public MutableLiveData<Integer> departmentState = new MutableLiveData<>();
    public List<DepartmentModel> departmentList = new ArrayList<>();

    /**
     * 新增职位
     * 编辑职位
     * 删除职位
     */
    public MutableLiveData<Integer> roleState = new MutableLiveData<>();
    public List<RoleModel> roleList = new ArrayList<>();

    /**
     * 新建人员
     * 编辑人员
     * 删除人员
     */
    public MutableLiveData<Integer> memberState = new MutableLiveData<>();
    public List<OrgzMemberModel> memberList = new ArrayList<>();

    /**
     * 是否选择了新的职位
     */
    public MutableLiveData<Boolean> isChooseRole = new MutableLiveData<>();
    public RoleModel chooseRoleModel;
    public boolean _isChooseRole = false;

    /**
     * 新增部门
     *
     * @param departmentModel
     */
    public void addNewDepartment(DepartmentModel departmentModel) {
        if (departmentModel != null && departmentList != null) {
            // Inserts two places before the end, so the final two entries stay last. For example,
            // with five entries the new one lands at index 3. The list needs at least two entries;
            // otherwise the index is negative and add throws IndexOutOfBoundsException.
            departmentList.add(departmentList.size() - 2, departmentModel);


            departmentState.setValue(-1);
        }
    }

    /**
     * 编辑部门
     *
     * @param position
     * @param departmentModel
     */
    public void editDepartment(int position, DepartmentModel departmentModel) {
        // get(position) throws for an index outside the list before anything changes. If the entry
        // at that position is null, nothing is replaced and no state is posted.
        if (departmentModel != null && departmentList != null && departmentList.get(position) != null) {
            departmentList.set(position, departmentModel);
            departmentState.setValue(position);
        }
    }

    /**
     * 删除部门
     *
     * @param position
     */
    public void removeDepartment(int position) {
        if (departmentList != null && departmentList.get(position) != null) {
            departmentList.remove(position);

            departmentState.setValue(-2);
        }
    }

    /**
     * 新增职位
     *
     * @param roleModel
     */
    public void addNewRole(RoleModel roleModel) {
        if (roleModel != null && roleList != null) {
            // Unlike departments, roles and members are appended at the end.
            roleList.add(roleModel);

            roleState.setValue(-1);
        }
    }

    /**
     * 编辑职位
     *
     * @param position
     * @param roleModel
     */
    public void editRole(int position, RoleModel roleModel) {
        if (roleModel != null && roleList != null && roleList.get(position) != null) {
            roleList.set(position, roleModel);

            roleState.setValue(position);
        }
    }

    /**
     * 删除职位
     *
     * @param position
     */
    public void removeRole(int position) {
        if (roleList != null && roleList.get(position) != null) {
            roleList.remove(position);

            roleState.setValue(-2);
        }
    }

    /**
     * 新增人员
     *
     * @param memberModel
     */
    public void addNewOrgzMember(OrgzMemberModel memberModel) {
        if (memberModel != null && memberList != null) {
            memberList.add(memberModel);

            memberState.setValue(-1);
        }
    }

    /**
     * 编辑人员
     *
     * @param position 位置
     */
    public void editOrgzMember(int position, OrgzMemberModel memberModel) {
        if (memberModel != null && memberList != null && memberList.get(position) != null) {
            memberList.set(position, memberModel);

            memberState.setValue(position);
        }
    }

    /**
     * 删除人员
     *
     * @param position
     */
    public void removeOrgzMember(int position) {
        if (memberList != null && memberList.get(position) != null) {
            memberList.remove(position);

            memberState.setValue(-2);
        }
    }


    /**
     * 重置所有
     */
    public void clearAll() {
        // The lists are cleared in place, so anything holding these list references sees them
        // empty, and observers get no notification.
        departmentList.clear();
        roleList.clear();
        memberList.clear();
    }


}
