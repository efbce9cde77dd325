/*
 * Holder for an enterprise's bank accounts, split into basic and general account lists.
 */
package com.welvotra.org.orgz.model;

import java.util.List;

public class EnterpriseAccountDTO {

    public List<EnterpriseAccountModel> baseAccountList; // 基本账户
    public List<EnterpriseAccountModel> generalAccountList; // 普通账户

}
