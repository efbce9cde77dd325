/*
 * Plain holder of one message group's fields; isMore is private and read through isMore(), and as
 * a primitive it is false unless filled in.
 */
package com.welvotra.org.message.model;

/**
 * 消息首页的一组消息（/business/message/homePage）
 */
public class MessageModel {
    /**
     * 消息类型，见 MessageConfig
     */
    public Integer type;
    public String typeName;
    public String title;
    public String content;
    /**
     * 最新一条的时间（毫秒）
     */
    public Long createTime;
    public String userHead;
    /**
     * 该类型下还有更多消息
     */
    private boolean isMore;

    public boolean isMore() {
        return isMore;
    }
}
