/*
 * Represents one row of an approval list, with applicant, auditor, state and timestamps. It also
 * carries a columnDetail JSON string holding the key/value pairs shown for the row, which
 * getColumnDetailList turns into ColumnDetail entries on demand.
 */
package com.welvotra.org.approval.model;

import com.velmenia.lib.util.BaseJsonUtils;
import com.xx.base.org.util.BaseStringUtils;

import java.util.ArrayList;
import java.util.List;

public class ApprovalModel {
  /**
   * id
   */
  public Long id;

  public Integer typeCode;

  /**
   * 名称
   */
  public String typeName;

  public Long orgId;

  /**
   * 审核主表id
   */
  public Long flowId;

  /**
   * 表单模板id
   */
  public Long formId;

  /**
   * 节点id
   */
  public Long nodeId;

  /**
   * 申请人头像
   */
  public String applyUserAvatar;

  /**
   * 关联模块id
   */
  public Long relationId;

  /**
   * 申请人
   */
  public Long applyUserId;

  /**
   * 申请人名称
   */
  public String applyUserName;

  /**
   * 审核人
   */
  public Long auditUserId;

  /**
   * 申请单号
   */
  public String applyNo;

  /**
   * 申请时间
   */
  public Long createTime;

  /**
   * 关联模块
   */
  public Integer relationType;

  /**
   * 单据状态
   */
  public Integer state;

  /**
   * 处理状态
   */
  public Integer handleStatus;

  /**
   * 更新时间
   */
  public Long updateTime;

  /**
   * 抄送人id
   */
  public Long sendUserId;

  /**
   * 列表显示
   */
  public String columnDetail;

  public List<ColumnDetail> columnDetailList = new ArrayList<>();

  public static class ColumnDetail {
    public String key;

    public String value;

  }

  /**
   * Parses columnDetail only while the list is null or empty and stores the result in the field,
   * so later calls reuse it. A non-empty list is returned unchanged even if columnDetail differs,
   * and on a parse error the old list is returned as it was.
   */
  public List<ColumnDetail> getColumnDetailList() {
    // 列表为空时从 columnDetail 解析
    boolean isDiff = (columnDetailList == null || columnDetailList.isEmpty());
    if (isDiff && BaseStringUtils.isNotEmpty(columnDetail)) {
      try {
        columnDetailList = BaseJsonUtils.jsonToList(columnDetail, ColumnDetail.class);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return columnDetailList;
  }

}
