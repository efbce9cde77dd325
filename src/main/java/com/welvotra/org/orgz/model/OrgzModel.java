/*
 * Describes an organization and moves it between Android components as a Parcel. Instances come
 * from the full constructor, from the orgId-only constructor, or from CREATOR, which reads back
 * what writeToParcel wrote. UserOrgzModel builds one through the full constructor and sets
 * isDefault on it. Serialization writes isDefault first, then the organization fields, with each
 * nullable number guarded by a presence byte.
 */
package com.welvotra.org.orgz.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description:  组织模块
 */
public class OrgzModel implements Parcelable {
    /**
     * Stays false unless set after construction. It travels through the parcel as a single byte: 1
     * for true, 0 for false.
     */
    public boolean isDefault = false;

    /**
     * id and projectId are not written to the parcel, so a copy rebuilt through CREATOR has both
     * null.
     */
    public Long id;
    public Long orgId, projectId;
    public String orgName;
    public String avatar;
    public String orgCode;
    public Integer adminType;
    public Integer orgType;
    public Integer sizeDict;
    public String sizeDictLabel;
    public Integer province;
    public Integer city;
    public Integer county;
    public String address;

    /**
     * Takes every parcelled field except isDefault; id and projectId stay null.
     */
    public OrgzModel(Long orgId, String orgName, String avatar, String orgCode, Integer adminType, Integer orgType, Integer sizeDict, String sizeDictLabel, Integer province, Integer city, Integer county, String address) {
        this.orgId = orgId;
        this.orgCode = orgCode;
        this.avatar = avatar;
        this.orgName = orgName;
        this.adminType = adminType;
        this.orgType = orgType;
        this.sizeDict = sizeDict;
        this.sizeDictLabel = sizeDictLabel;
        this.province = province;
        this.city = city;
        this.county = county;
        this.address = address;
    }

    /**
     * Sets only orgId. The rest stay null and isDefault stays false, which writeToParcel encodes
     * as zero flag bytes and null strings.
     */
    public OrgzModel(Long orgId) {
        this.orgId = orgId;
    }

    public static final Creator<OrgzModel> CREATOR = new Creator<OrgzModel>() {
        @Override
        public OrgzModel createFromParcel(Parcel in) {
            return new OrgzModel(in);
        }

        @Override
        public OrgzModel[] newArray(int size) {
            return new OrgzModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: isDefault, orgId, three strings, adminType, orgType,
        // sizeDict, sizeDictLabel, province, city, county, address. The Parcel constructor must
        // read in the same order.
        dest.writeByte((byte) (isDefault ? 1 : 0));
        // For orgId = 7 this writes byte 1 then long 7. For null it writes only byte 0, so the
        // reader knows whether a long follows.
        if (orgId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(orgId);
        }
        dest.writeString(orgName);
        dest.writeString(avatar);
        dest.writeString(orgCode);
        if (adminType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(adminType);
        }
        if (orgType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(orgType);
        }
        if (sizeDict == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sizeDict);
        }
        dest.writeString(sizeDictLabel);
        if (province == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(province);
        }
        if (city == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(city);
        }
        if (county == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(county);
        }
        dest.writeString(address);
    }

    /**
     * Mirrors writeToParcel step by step. Any readByte that does not line up with a written flag
     * would misalign every read after it.
     */
    protected OrgzModel(Parcel in) {
        isDefault = in.readByte() != 0;
        if (in.readByte() == 0) {
            orgId = null;
        } else {
            orgId = in.readLong();
        }
        orgName = in.readString();
        avatar = in.readString();
        orgCode = in.readString();
        if (in.readByte() == 0) {
            adminType = null;
        } else {
            adminType = in.readInt();
        }
        if (in.readByte() == 0) {
            orgType = null;
        } else {
            orgType = in.readInt();
        }
        if (in.readByte() == 0) {
            sizeDict = null;
        } else {
            sizeDict = in.readInt();
        }
        sizeDictLabel = in.readString();
        if (in.readByte() == 0) {
            province = null;
        } else {
            province = in.readInt();
        }
        if (in.readByte() == 0) {
            city = null;
        } else {
            city = in.readInt();
        }
        if (in.readByte() == 0) {
            county = null;
        } else {
            county = in.readInt();
        }
        address = in.readString();
    }
    

}
