/*
 * Carries one approval scene and passes it between Android components as a Parcelable. A scene
 * holds a form with its type and category codes, a pay flag, a site state, the related item and
 * flow template ids, and a condition value. Every boxed number is written as a presence byte, 0
 * for null and 1 for a value, with the value following only when present, so nulls survive the
 * round trip. Strings go through writeString directly, and siteState uses one byte for its three
 * states.
 */
package com.welvotra.org.approval.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ApprovalSceneModel implements Parcelable {
    /**
     * id
     */
    public Long id;

    /**
     * 类别code
     */
    public Integer typeCode;

    /**
     * 表单名称
     */
    public String formName;

    public Integer payFlag;

    public Boolean siteState;

    public Long relationId;

    public Integer relationType;

    /**
     * 流程模板id
     */
    public Long flowTemplateId;

    /**
     * 类别名称
     */
    public String typeName;

    /**
     * 分类名称
     */
    public String categoryName;

    /**
     * 分类code
     */
    public Integer categoryCode;

    public Integer conditions;

    /**
     * Must read the fields in the same order writeToParcel writes them: id, typeCode, formName,
     * payFlag, siteState, relationId, relationType, flowTemplateId, typeName, categoryName,
     * categoryCode, conditions. Any mismatch shifts every later read.
     */
    protected ApprovalSceneModel(Parcel in) {
        // A 0 marker means no long follows, so nothing more is read for id.
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        if (in.readByte() == 0) {
            this.typeCode = null;
        } else {
            this.typeCode = in.readInt();
        }
        this.formName = in.readString();
        if (in.readByte() == 0) {
            this.payFlag = null;
        } else {
            this.payFlag = in.readInt();
        }
        // 0 为 null，1 为 true，2 为 false
        byte siteStateByte = in.readByte();
        // Any byte other than 0 and 1 becomes false, which matches the 2 that writeToParcel uses
        // for false.
        this.siteState = siteStateByte == 0 ? null : Boolean.valueOf(siteStateByte == 1);
        if (in.readByte() == 0) {
            this.relationId = null;
        } else {
            this.relationId = in.readLong();
        }
        if (in.readByte() == 0) {
            this.relationType = null;
        } else {
            this.relationType = in.readInt();
        }
        if (in.readByte() == 0) {
            this.flowTemplateId = null;
        } else {
            this.flowTemplateId = in.readLong();
        }
        this.typeName = in.readString();
        this.categoryName = in.readString();
        if (in.readByte() == 0) {
            this.categoryCode = null;
        } else {
            this.categoryCode = in.readInt();
        }
        if (in.readByte() == 0) {
            this.conditions = null;
        } else {
            this.conditions = in.readInt();
        }
    }

    public static final Parcelable.Creator<ApprovalSceneModel> CREATOR = new Parcelable.Creator<ApprovalSceneModel>() {
        @Override
        public ApprovalSceneModel createFromParcel(Parcel in) {
            return new ApprovalSceneModel(in);
        }

        @Override
        public ApprovalSceneModel[] newArray(int size) {
            return new ApprovalSceneModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, id 42 is written as byte 1 then long 42, while a null id is written as the
        // single byte 0.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id.longValue());
        }
        if (this.typeCode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.typeCode.intValue());
        }
        dest.writeString(this.formName);
        if (this.payFlag == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.payFlag.intValue());
        }
        // The nested ternary packs the tri-state into one byte, the counterpart of the decode in
        // the Parcel constructor.
        dest.writeByte((byte) (this.siteState == null ? 0 : this.siteState.booleanValue() ? 1 : 2));
        if (this.relationId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.relationId.longValue());
        }
        if (this.relationType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.relationType.intValue());
        }
        if (this.flowTemplateId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.flowTemplateId.longValue());
        }
        dest.writeString(this.typeName);
        dest.writeString(this.categoryName);
        if (this.categoryCode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.categoryCode.intValue());
        }
        // conditions is the last field written and must stay the last one read.
        if (this.conditions == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.conditions.intValue());
        }
    }
}
