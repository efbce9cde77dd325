/*
 * Describes one function entry that doubles as an XBanner item and travels between components as a
 * Parcelable. It holds a name, url, code, a resource int, pinyin and Chinese names, and optional
 * org, project and user ids. writeToParcel and the Parcel constructor walk the same field
 * sequence. Each nullable Long is preceded by a presence byte, and the Boolean checked is packed
 * into one tri-state byte. Getters and setters only expose id and the three func_ strings; the
 * other fields are accessed directly.
 */
package com.welvotra.org.action.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

public class ActionFuncIconModel extends SimpleBannerInfo implements android.os.Parcelable {
    public Long id;
    public String func_name;
    public String func_url;
    public String func_code;

    public int func_resource;
    public int type = 0;//1 -> 图标列表 2->文字列表
    public boolean isChoose = false;

    public int groupLayout = 0;
    public int groupListLayout = 0;


    public String appNamePinyin;

    public String appNameZh;

    public Long orgId;

    public Long projectId;

    public Long userId;

    /**
     * Boxed so that null is a third state besides true and false, and the parcel format keeps all
     * three.
     */
    public Boolean checked;

    /**
     * Leaves type and func_resource at 0, isChoose false and every object field null.
     */
    public ActionFuncIconModel() {

    }

    public ActionFuncIconModel(Long id, String func_name, String func_code, int func_resource) {
        this.id = id;
        this.func_name = func_name;
        this.func_code = func_code;
        this.func_resource = func_resource;
        this.type = 0;
    }

    public ActionFuncIconModel(Long id, String func_name, int func_resource) {
        this.id = id;
        this.func_name = func_name;
        this.func_resource = func_resource;
        this.type = 0;
    }

    public ActionFuncIconModel(int func_resource) {
        this.func_resource = func_resource;
        this.type = 0;
    }

    /**
     * Unlike the other id-taking constructors, this one leaves func_resource at 0.
     */
    public ActionFuncIconModel(Long id, String func_name, String func_code) {
        this.id = id;
        this.func_name = func_name;
        this.func_code = func_code;
    }

    /**
     * Sets only the two names, so id is null and parcels as a single 0x00 byte.
     */
    public ActionFuncIconModel(String appNamePinyin, String appNameZh) {
        this.appNamePinyin = appNamePinyin;
        this.appNameZh = appNameZh;
    }

    @Override
    public Object getXBannerUrl() {
        return null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFunc_name() {
        return func_name;
    }

    public void setFunc_name(String func_name) {
        this.func_name = func_name;
    }

    public String getFunc_url() {
        return func_url;
    }

    public void setFunc_url(String func_url) {
        this.func_url = func_url;
    }

    public String getFunc_code() {
        return func_code;
    }

    public void setFunc_code(String func_code) {
        this.func_code = func_code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A presence byte lets a null Long survive the round trip: 0x00 alone means null, while
        // 0x01 is followed by the value, e.g. id 42 writes 0x01 and then 42 as a long.
        if (this.id == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(this.id);
        }
        dest.writeString(this.func_name);
        dest.writeString(this.func_url);
        dest.writeString(this.func_code);
        dest.writeInt(this.func_resource);
        dest.writeInt(this.type);
        // isChoose is a primitive boolean and needs no null marker; it is read back as nonzero
        // means true.
        dest.writeByte(this.isChoose ? (byte) 1 : (byte) 0);
        dest.writeInt(groupLayout);
        dest.writeInt(groupListLayout);

        dest.writeString(this.appNamePinyin);
        dest.writeString(this.appNameZh);
        if (this.orgId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(this.orgId);
        }
        if (this.projectId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(this.projectId);
        }
        if (this.userId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(this.userId);
        }
        // 0 = null, 1 = true, 2 = false
        dest.writeByte((byte) (this.checked == null ? 0x00 : this.checked ? 0x01 : 0x02));
    }

    protected ActionFuncIconModel(Parcel in) {
        // The reads mirror writeToParcel step for step. readLong runs only after a nonzero
        // presence byte; reading it unconditionally would consume the next field's bytes.
        byte idNull = in.readByte();
        this.id = idNull == 0x00 ? null : in.readLong();
        this.func_name = in.readString();
        this.func_url = in.readString();
        this.func_code = in.readString();
        this.func_resource = in.readInt();
        this.type = in.readInt();
        this.isChoose = in.readByte() != 0;
        this.groupLayout = in.readInt();
        this.groupListLayout = in.readInt();

        this.appNamePinyin = in.readString();
        this.appNameZh = in.readString();
        byte orgIdNull = in.readByte();
        this.orgId = orgIdNull == 0x00 ? null : in.readLong();
        byte projectIdNull = in.readByte();
        this.projectId = projectIdNull == 0x00 ? null : in.readLong();
        byte userIdNull = in.readByte();
        this.userId = userIdNull == 0x00 ? null : in.readLong();
        byte tmpChecked = in.readByte();
        // Byte 0 gives null and 1 gives true; any other value, normally 2, gives false.
        this.checked = tmpChecked == 0x00 ? null : tmpChecked == 0x01;
    }

    public static final Parcelable.Creator<ActionFuncIconModel> CREATOR = new Parcelable.Creator<ActionFuncIconModel>() {
        @Override
        public ActionFuncIconModel createFromParcel(Parcel source) {
            return new ActionFuncIconModel(source);
        }

        @Override
        public ActionFuncIconModel[] newArray(int size) {
            return new ActionFuncIconModel[size];
        }
    };
}
