package com.welvotra.org.orgz.model;

/**
 * description:  服务资源
 */
public class ServiceResModel  {
    public String typeName="";
    public int type;
    public int endDays;
    /**
     * typeName and endDate start non-null; the counts start at 0.
     */
    public String endDate="2021-12-12";
    public int storageCurr;//当前容量
    public int storageAdd;//单次容量
    public int storageSum;//总容量
    public int cloudSpace;//已用云空间
    public int projectNum;//项目数量


}
