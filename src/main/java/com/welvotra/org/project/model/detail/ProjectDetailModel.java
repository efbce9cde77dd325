/*
 * Holds a project's base, build and contract sections and lets the whole group travel through an
 * Android Parcel. writeToParcel writes the three sections in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.welvotra.org.project.model.detail;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectDetailModel implements Parcelable {
    public ProjectBaseInfo baseInfo;
    public BuildInfo buildInfo;
    public ContractInfo contractInfo;

    public ProjectDetailModel() {
    }

    /**
     * Reads must follow the write order of base, build, then contract. Swapping two lines would
     * hand one section's bytes to another type's reader.
     */
    protected ProjectDetailModel(Parcel in) {
        baseInfo = in.readParcelable(ProjectBaseInfo.class.getClassLoader());
        buildInfo = in.readParcelable(BuildInfo.class.getClassLoader());
        contractInfo = in.readParcelable(ContractInfo.class.getClassLoader());
    }

    public static final Creator<ProjectDetailModel> CREATOR = new Creator<ProjectDetailModel>() {
        @Override
        public ProjectDetailModel createFromParcel(Parcel in) {
            return new ProjectDetailModel(in);
        }

        @Override
        public ProjectDetailModel[] newArray(int size) {
            return new ProjectDetailModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(baseInfo, flags);
        dest.writeParcelable(buildInfo, flags);
        dest.writeParcelable(contractInfo, flags);
    }
}
