/*
 * Describes a project's material report as a tree: project-level header fields and a list of
 * sub-projects, each holding its MaterialModel entries. The whole tree can be sent through a
 * Parcel. On each level, writeToParcel writes that level's own fields and then hands the child
 * list to writeTypedList. The matching protected constructors read the tree back through each
 * child's CREATOR. Each boxed number uses a leading marker byte so that null survives the trip.
 */
package com.welvotra.org.work.material.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MaterialProjectListDetailModel implements Parcelable {


    /**
     * projectName : 项目名称
     * state : 10 10 待填报  20 已填报
     * initiator : 张三
     * projectManger : 李四
     * avatar : 头像
     * createTime : 1678958886588
     * subProjectVOList : [{"subProjectId":55,"subProjectName":"子项目名称","tenantSubProjectDetailVOList":[{"id":7,"model":"103滤料","name":"砂子","materialNo":"编号","typeDict":"其他类型","untilDict":"综合","materialNum":711,"imgList":["ZIP/21_1_20220419103727_0(1).jpg","ZIP/21_1_20220419103727_0(1).jpg","ZIP/21_1_20220419103737_2(1).jpg","ZIP/21_1_20220419104836_0(1).jpg","ZIP/7_1_20220725090852_0(1).jpg","ZIP/7_1_20220725090900_1 (1).jpg","ZIP/7_1_20220725090900_2(1).jpg"],"materialImg":"materialImg","orgId":6,"projectId":33,"remark":"备注","typeDictName":"类型名字","untilDictName":"单位名字"}]}]
     */

    public String projectName;
    public Integer state;
    public String initiator;
    public String projectManger;
    public String avatar;
    /**
     * Written as a long behind a marker byte, so a missing value stays null after a Parcel copy
     * instead of becoming 0.
     */
    public Long createTime;
    /**
     * Has no initializer, so it is null until set, and writeTypedList with createTypedArrayList
     * carries that null through a Parcel copy.
     */
    public List<SubProjectVOListDTO> subProjectVOList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.projectName);
        // A present state is written as marker 1 and then the int, for example 1 and 20, and a
        // null state as a single 0.
        if (this.state == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.state);
        }
        dest.writeString(this.initiator);
        dest.writeString(this.projectManger);
        dest.writeString(this.avatar);
        if (this.createTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.createTime);
        }
        // Each sub-project writes itself through its own writeToParcel, so the nested
        // MaterialModel entries are serialized at this step as well.
        dest.writeTypedList(this.subProjectVOList);
    }

    /**
     * The only constructor of the outer type; it is protected and reads in writeToParcel's order,
     * so adding a field means changing both methods at the same position.
     */
    protected MaterialProjectListDetailModel(Parcel in) {
        this.projectName = in.readString();
        if (in.readByte() == 0) {
            this.state = null;
        } else {
            this.state = in.readInt();
        }
        this.initiator = in.readString();
        this.projectManger = in.readString();
        this.avatar = in.readString();
        if (in.readByte() == 0) {
            this.createTime = null;
        } else {
            this.createTime = in.readLong();
        }
        // Rebuilds the nested list through SubProjectVOListDTO.CREATOR, which in turn rebuilds
        // each material through MaterialModel.CREATOR.
        this.subProjectVOList = in.createTypedArrayList(SubProjectVOListDTO.CREATOR);
    }

    public static final Creator<MaterialProjectListDetailModel> CREATOR = new Creator<MaterialProjectListDetailModel>() {
        @Override
        public MaterialProjectListDetailModel createFromParcel(Parcel source) {
            return new MaterialProjectListDetailModel(source);
        }

        @Override
        public MaterialProjectListDetailModel[] newArray(int size) {
            return new MaterialProjectListDetailModel[size];
        }
    };

    /**
     * One sub-project with its id, its name and the materials assigned to it, parcelled the same
     * way as the outer type.
     */
    public static class SubProjectVOListDTO implements Parcelable {
        /**
         * subProjectId : 55
         * subProjectName : 子项目名称
         * tenantSubProjectDetailVOList : [{"id":7,"model":"103滤料","name":"砂子","materialNo":"编号","typeDict":"其他类型","untilDict":"综合","materialNum":711,"imgList":["ZIP/21_1_20220419103727_0(1).jpg","ZIP/21_1_20220419103727_0(1).jpg","ZIP/21_1_20220419103737_2(1).jpg","ZIP/21_1_20220419104836_0(1).jpg","ZIP/7_1_20220725090852_0(1).jpg","ZIP/7_1_20220725090900_1 (1).jpg","ZIP/7_1_20220725090900_2(1).jpg"],"materialImg":"materialImg","orgId":6,"projectId":33,"remark":"备注","typeDictName":"类型名字","untilDictName":"单位名字"}]
         */

        public Long subProjectId;
        public String subProjectName;
        /**
         * Empty on a new instance, but a Parcel read replaces it with whatever list was written,
         * null included.
         */
        public List<MaterialModel> tenantSubProjectDetailVOList=new ArrayList<>();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (this.subProjectId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(this.subProjectId);
            }
            dest.writeString(this.subProjectName);
            // The sub-project id and name go first, matching the reader, and then each
            // MaterialModel is delegated to its own writeToParcel.
            dest.writeTypedList(this.tenantSubProjectDetailVOList);
        }

        public SubProjectVOListDTO() {
        }

        protected SubProjectVOListDTO(Parcel in) {
            if (in.readByte() == 0) {
                this.subProjectId = null;
            } else {
                this.subProjectId = in.readLong();
            }
            this.subProjectName = in.readString();
            this.tenantSubProjectDetailVOList = in.createTypedArrayList(MaterialModel.CREATOR);
        }

        public static final Creator<SubProjectVOListDTO> CREATOR = new Creator<SubProjectVOListDTO>() {
            @Override
            public SubProjectVOListDTO createFromParcel(Parcel source) {
                return new SubProjectVOListDTO(source);
            }

            @Override
            public SubProjectVOListDTO[] newArray(int size) {
                return new SubProjectVOListDTO[size];
            }
        };
    }
}
