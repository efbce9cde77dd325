/*
 * Plain holder for one version record, with a short introduction and an HTML list of updates;
 * boxed fields let absent values stay null.
 */
package com.welvotra.org.setting.model;

public class VersionDetailModel {
    public Long id;
    public String type;
    public Integer no;
    public Long nonlineTimes;
    public String noName;
    public String downLoadUrl;
    public Integer coerceFlag;
    public String introduce;//简介
    public String introduceHtml;//更新各项
}
