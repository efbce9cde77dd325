/*
 * Parcelable holder of a project's build info. The three organisations cross the parcel as
 * Serializable objects and the rest go field by field. The Parcel constructor must read the eight
 * values, from buildOrg to contractScope, in the same order writeToParcel writes them.
 */
package com.welvotra.org.project.model.detail;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A project's build info: construction unit, contractor, sub-contractor, place and scope.
 */
public class BuildInfo implements Parcelable {
    public Org buildOrg;
    public Org constractOrg;
    public Org subContractOrg;
    public String projectAddr;
    public Double longitude;
    public Double latitude;
    public Integer contractType;
    public String contractScope;

    /**
     * Org is Serializable rather than Parcelable so that writeSerializable can carry it; any field
     * added here must also be Serializable.
     */
    public static class Org implements Serializable {
        public Long id;
        public String name;
        public String contactName;
        public String contactPhone;
    }

    public BuildInfo() {
    }

    protected BuildInfo(Parcel in) {
        // A null org written by writeSerializable reads back as null, so each cast may give null.
        buildOrg = (Org) in.readSerializable();
        constractOrg = (Org) in.readSerializable();
        subContractOrg = (Org) in.readSerializable();
        projectAddr = in.readString();
        // Coordinates and contract type use readValue, so a missing value stays null.
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        contractType = (Integer) in.readValue(Integer.class.getClassLoader());
        contractScope = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(buildOrg);
        dest.writeSerializable(constractOrg);
        dest.writeSerializable(subContractOrg);
        dest.writeString(projectAddr);
        dest.writeValue(longitude);
        dest.writeValue(latitude);
        dest.writeValue(contractType);
        dest.writeString(contractScope);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BuildInfo> CREATOR = new Creator<BuildInfo>() {
        @Override
        public BuildInfo createFromParcel(Parcel in) {
            return new BuildInfo(in);
        }

        @Override
        public BuildInfo[] newArray(int size) {
            return new BuildInfo[size];
        }
    };
}
