/*
 * Holds one material entry, with its ids, descriptive strings, dictionary codes with display
 * names, image lists and a quantity, and copies it through Android Parcels. writeToParcel and the
 * Parcel constructor must walk the fields in the same order. Each boxed number travels as a marker
 * byte, followed by its value only when the value is present. CREATOR rebuilds instances, so this
 * type can sit inside other Parcelable lists.
 */
package com.welvotra.org.work.material.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvotra.org.base.model.ImageVOModel;

import java.util.ArrayList;
import java.util.List;

public class MaterialModel  implements Parcelable {
    /**
     * id : 6
     * model : 规格
     * name : 名字
     * orgId : 25
     * projectId : 34
     * typeDict : 第三方阿三发
     * typeDictName : 类型名字
     * untilDict : 综合
     * untilDictName : 单位名字
     * remark : 描述
     * materialNo : 编号
     * materialImg : a,随便这里能传string
     */

    public Long id;
    public String model;
    public String name;
    public Long orgId;
    public Long projectId;
    public Integer typeDict;
    public String typeDictName;
    public Integer untilDict;
    public String untilDictName;
    public String remark;
    public String materialNo;
    public String materialImg;
    /**
     * Starts empty on a new instance, but a Parcel copy takes whatever the writer held, so a list
     * written as null comes back null.
     */
    public List<String> imageList=new ArrayList<String>();
    public List<ImageVOModel> tenantMaterialImgVOList = new ArrayList<ImageVOModel>();
    public Integer materialNum;
    /**
     * Not written to the parcel, so an instance rebuilt from a Parcel always starts with false.
     */
    public boolean isChecked = false;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Marker byte 0 means null and nothing else follows, while 1 is followed by the value. For
        // id = 6 the bytes are 1 and then long 6. For null only 0 is written, and the reader then
        // skips readLong.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeString(this.model);
        dest.writeString(this.name);
        if (this.orgId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.orgId);
        }
        if (this.projectId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.projectId);
        }
        if (this.typeDict == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.typeDict);
        }
        dest.writeString(this.typeDictName);
        if (this.untilDict == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.untilDict);
        }
        dest.writeString(this.untilDictName);
        dest.writeString(this.remark);
        dest.writeString(this.materialNo);
        dest.writeString(this.materialImg);
        // The order here must match the constructor read for read. Both lists accept null, which
        // writes a null marker instead of elements.
        dest.writeStringList(this.imageList);
        dest.writeTypedList(this.tenantMaterialImgVOList);
        if (this.materialNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.materialNum);
        }
    }

    public MaterialModel() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, and any nonzero marker
     * byte counts as present.
     */
    protected MaterialModel(Parcel in) {
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        this.model = in.readString();
        this.name = in.readString();
        if (in.readByte() == 0) {
            this.orgId = null;
        } else {
            this.orgId = in.readLong();
        }
        if (in.readByte() == 0) {
            this.projectId = null;
        } else {
            this.projectId = in.readLong();
        }
        if (in.readByte() == 0) {
            this.typeDict = null;
        } else {
            this.typeDict = in.readInt();
        }
        this.typeDictName = in.readString();
        if (in.readByte() == 0) {
            this.untilDict = null;
        } else {
            this.untilDict = in.readInt();
        }
        this.untilDictName = in.readString();
        this.remark = in.readString();
        this.materialNo = in.readString();
        this.materialImg = in.readString();
        this.imageList = in.createStringArrayList();
        // Elements are rebuilt through ImageVOModel.CREATOR, so that type must stay Parcelable
        // with its own write and read order kept in step.
        this.tenantMaterialImgVOList=in.createTypedArrayList(ImageVOModel.CREATOR);
        if (in.readByte() == 0) {
            this.materialNum = null;
        } else {
            this.materialNum = in.readInt();
        }
    }

    public static final Creator<MaterialModel> CREATOR = new Creator<MaterialModel>() {
        @Override
        public MaterialModel createFromParcel(Parcel source) {
            return new MaterialModel(source);
        }

        @Override
        public MaterialModel[] newArray(int size) {
            return new MaterialModel[size];
        }
    };
}
