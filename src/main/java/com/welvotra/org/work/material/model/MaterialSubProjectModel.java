/*
 * Plain holder for a sub-project and its material lines, each line linking a material id to a
 * quantity within an organisation, project and sub-project; it is not Parcelable.
 */
package com.welvotra.org.work.material.model;

import java.util.ArrayList;
import java.util.List;

public class MaterialSubProjectModel {
    public Long id;
    public Long materialDetailedId;
    public String name;
    public Long orgId;
    public Long projectId;
    public List<SubProjectDetailDto> subProjectDetailDtoList = new ArrayList<SubProjectDetailDto>();

    public static class SubProjectDetailDto{
        public Long materialDetailedId;
        public Long materialId;
        public Integer materialNum;
        public Long orgId;
        public Long projectId;
        public Long subProjectId;
    }




}
