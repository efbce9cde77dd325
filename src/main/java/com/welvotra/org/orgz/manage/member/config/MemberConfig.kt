/*
 * Starts MemberActivity on its member detail page, passing the member and organization ids as
 * intent extras.
 */
package com.welvotra.org.orgz.manage.member.config

import android.content.Context
import com.welvotra.org.R
import com.welvotra.org.orgz.manage.member.MemberActivity
import org.jetbrains.anko.startActivity

object MemberConfig {
    fun goOrgMemberDetail(context: Context, userId: Long, orgId: Long) {
        // These "userId" and "orgId" keys match the argument names MemberDetailFragment reads.
        context.startActivity<MemberActivity>(
            "defaulPage" to R.id.memberDetailFragment,
            "userId" to userId,
            "orgId" to orgId
        )
    }
}
