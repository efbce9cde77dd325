/*
 * Parcelable department node that serves both as a server record (id, deptId, deptName,
 * deptUserNumber) and as a display item (name, code, personNum, departmentType), with child
 * departments held in list. Constructors built from a name and code set type to 1, while the one
 * given a child list sets it to 0. Only type, name, code, personNum, departmentType and list cross
 * a Parcel, so the server-record fields come back null after unparcelling.
 */
package com.welvotra.org.orgz.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class DepartmentModel implements Parcelable {

    /**
     * deptId : 0
     * deptName : string
     * deptUserNumber : 0
     * id : 0
     */
    // 主键
    public Long id;
    // 部门id
    public Long deptId;
    // 部门名称
    public String deptName;
    // 部门人数
    public Integer deptUserNumber;

    // 名称
    public String name;

    // 编号
    public String code;

    // 当前部门人数
    public int personNum;

    public int departmentType = 0;

    public Integer type = 0;

    public List<DepartmentModel> list = new ArrayList<>();


    /**
     * type may be passed as null here, but writeToParcel unboxes it with writeInt and so needs a
     * non-null value.
     */
    public DepartmentModel(Long deptId, String deptName, Integer deptUserNumber, Integer type) {
        this.deptId = deptId;
        this.deptName = deptName;
        this.deptUserNumber = deptUserNumber;
        this.type = type;
    }


    public DepartmentModel(String name, String code) {
        this.name = name;
        this.code = code;
        type = 1;
    }

    /**
     * This constructor stores its first argument in deptName, not name, so name stays null.
     */
    public DepartmentModel(String deptName, String code, int personNum) {
        this.deptName = deptName;
        this.code = code;
        this.personNum = personNum;

        type = 1;
    }

    public DepartmentModel(String name, String code, int personNum, int departmentType) {
        this.name = name;
        this.code = code;
        this.personNum = personNum;

        type = 1;

        this.departmentType = departmentType;
    }

    public DepartmentModel(String name, String code, int personNum, List<DepartmentModel> list) {
        this.name = name;
        this.code = code;
        this.personNum = personNum;

        type = 0;

        this.list = list;
    }

    public static final Creator<DepartmentModel> CREATOR = new Creator<DepartmentModel>() {
        @Override
        public DepartmentModel createFromParcel(Parcel in) {
            return new DepartmentModel(in);
        }

        @Override
        public DepartmentModel[] newArray(int size) {
            return new DepartmentModel[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; createTypedArrayList rebuilds
     * the children recursively through CREATOR.
     */
    protected DepartmentModel(Parcel in) {
        type = in.readInt();
        name = in.readString();
        code = in.readString();
        personNum = in.readInt();
        departmentType = in.readInt();
        list = in.createTypedArrayList(DepartmentModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeInt(personNum);
        dest.writeInt(departmentType);
        dest.writeTypedList(list);
    }
}
