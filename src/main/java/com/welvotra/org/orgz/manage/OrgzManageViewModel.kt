/*
 * Holds the selected organization and a position, which is -1 when unset.
 */
package com.welvotra.org.orgz.manage

import com.welvotra.org.orgz.model.OrgzModel
import com.xx.base.project.page.viewmodel.ProBaseNavViewModel

class OrgzManageViewModel :ProBaseNavViewModel(){

    public var currOrgzModel:OrgzModel? = null

    var layoutPosition = -1

}
