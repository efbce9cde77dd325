/*
 * Summarises one project's material record: ids, a state code, sub-project and material-kind
 * counts, and the project name, carried between components as a Parcelable. Every boxed field
 * crosses the Parcel behind a marker byte. The only exception is projectName, which writeString
 * handles directly.
 */
package com.welvotra.org.work.material.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MaterialProjectModel implements Parcelable {

    /**
     * materialDetailedId : 15
     * state : 10
     * subProjectNum : 1
     * materialKindNum : 1
     * projectName : 项目名称
     * projectId : 12
     */
public MaterialProjectModel(){}
    public Long materialDetailedId;
    public Integer state;
    public Integer subProjectNum;
    public Integer materialKindNum;
    public String projectName;
    public Long projectId;
    /**
     * Last in the parcel order, after projectId, so a new field added after it must be appended on
     * both the write and the read side.
     */
    public Long orgId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is materialDetailedId, state, subProjectNum, materialKindNum, projectName,
        // projectId, orgId. The Parcel constructor reads the same order. Changing one side alone shifts
        // every later value.
        if (this.materialDetailedId == null) {
            // Marker 0 alone means null, and 1 comes before the value. For materialDetailedId = 15
            // the bytes are 1 and then long 15, and the constructor sees the 1 and calls readLong.
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.materialDetailedId);
        }
        if (this.state == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.state);
        }
        if (this.subProjectNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.subProjectNum);
        }
        if (this.materialKindNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.materialKindNum);
        }
        // Strings need no marker byte because writeString and readString already carry null both
        // ways.
        dest.writeString(this.projectName);
        if (this.projectId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.projectId);
        }
        if (this.orgId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.orgId);
        }
    }

    /**
     * Mirrors writeToParcel step for step. Each readByte decides whether the next long or int
     * belongs to this field, so one read out of place misaligns every later field.
     */
    protected MaterialProjectModel(Parcel in) {
        if (in.readByte() == 0) {
            this.materialDetailedId = null;
        } else {
            this.materialDetailedId = in.readLong();
        }
        if (in.readByte() == 0) {
            this.state = null;
        } else {
            this.state = in.readInt();
        }
        if (in.readByte() == 0) {
            this.subProjectNum = null;
        } else {
            this.subProjectNum = in.readInt();
        }
        if (in.readByte() == 0) {
            this.materialKindNum = null;
        } else {
            this.materialKindNum = in.readInt();
        }
        this.projectName = in.readString();
        if (in.readByte() == 0) {
            this.projectId = null;
        } else {
            this.projectId = in.readLong();
        }
        if (in.readByte() == 0) {
            this.orgId = null;
        } else {
            this.orgId = in.readLong();
        }
    }

    /**
     * Rebuilds instances from a Parcel and allocates typed arrays of them, which lets lists of
     * these models be parcelled.
     */
    public static final Creator<MaterialProjectModel> CREATOR = new Creator<MaterialProjectModel>() {
        @Override
        public MaterialProjectModel createFromParcel(Parcel source) {
            return new MaterialProjectModel(source);
        }

        @Override
        public MaterialProjectModel[] newArray(int size) {
            return new MaterialProjectModel[size];
        }
    };
}
