/*
 * Shows a three-level tree of RolePermsModel permissions as nested RecyclerViews, where each row
 * can have an expand toggle and a checkbox drawn by ChangeImageView with state "1" for on and "0"
 * for off. The outer adapter binds top-level rows. Expanding one builds a fresh
 * OrgzRoleCompetenceAdapter2 over its children, and expanding a second-level row builds an
 * OrgzRoleCompetenceAdapter3 over the leaves. Expansion (isShow) and selection (checked) are
 * stored on the model objects, so any rebind restores them. Clicks in a nested list write to the
 * models and then call the outer adapter's notifyItemChanged with the top-level row's position,
 * which rebinds that row, recomputes its checked flag and rebuilds its expanded nested lists.
 */
package com.welvotra.org.orgz.manage.framework.role.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welvotra.org.R
import com.welvotra.org.orgz.model.RolePermsModel
import com.xx.base.org.superadapter.BaseSuperAdapter
import com.xx.base.org.superadapter.SuperViewHolder
import com.xx.base.ui.imageview.ChangeImageView

/**
 * Top-level adapter; the items list it receives is the first level of the tree, and each item's
 * children feed the nested adapters.
 */
class OrgzRoleCompetenceAdapter(context: Context?, items: MutableList<RolePermsModel>) :
        BaseSuperAdapter<RolePermsModel>(context, items, R.layout.orgz_role_competence_item) {

    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: RolePermsModel) {

        helper.setText(R.id.textTitle1, item.label)
        val recyclerView: RecyclerView = helper.findViewById(R.id.recyclerView1)
        val roleShow: ChangeImageView = helper.findViewById(R.id.role_show1)
        val textTitle: TextView = helper.findViewById(R.id.textTitle1_1)

        // Rows with children show the expand image, the text toggle and the nested list, and
        // item.isShow decides whether this bind opens or closes them.
        if (item.children != null && item.children.isNotEmpty()) {//有子节点
            helper.setVisibility(View.VISIBLE, R.id.role_show1, R.id.textTitle1_1, R.id.recyclerView1)
            if (item.isShow) {
                showNext(roleShow, textTitle, recyclerView, item, layoutPosition)
            } else {
                hideNext(roleShow, textTitle, recyclerView, item)
            }
            // The arrow image and the text label get the same toggle. The new state is read from
            // the image: "0" (collapsed) gives isShow = true, so each click flips it, and keeping
            // it on the model holds the row open across rebinds.
            intArrayOf(R.id.role_show1, R.id.textTitle1_1).forEach { id -> helper.setOnClickListener(id, View.OnClickListener {
                val currChangeState = roleShow.currChangeState
                val index = "0" == currChangeState
                item.isShow = index
                if (item.isShow) {
                    showNext(roleShow, textTitle, recyclerView, item, layoutPosition)
                } else {
                    hideNext(roleShow, textTitle, recyclerView, item)
                }
            }) }

        } else {//无子节点
            // Leaf rows hide the expand controls and nested list entirely.
            helper.setVisibility(View.GONE, R.id.role_show1, R.id.textTitle1_1, R.id.recyclerView1)
            helper.itemView.setOnClickListener {
                //点击
            }

        }

        val roleSelect: ChangeImageView = helper.findViewById(R.id.role_select1)
        // A leaf's checkbox comes straight from its model. A click flips it and redraws only the
        // image, since nothing else in the row depends on it.
        if (item.children == null || item.children.isEmpty()) {//说明item中没有子节点
            if (item.checked) {
                roleSelect.changeResource("1")
            } else {
                roleSelect.changeResource("0")
            }
            helper.itemView.setOnClickListener {
                val currChangeState = roleSelect.currChangeState
                val index = "0" == currChangeState
                item.checked = index
                val resource = if (item.checked) "1" else "0"
                roleSelect.changeResource(resource)
            }
        } else {
            // For a parent, checked is recomputed from descendants on every bind rather than read
            // from the model. It is true if any direct leaf child or any grandchild is checked.
            // Example: children A (leaf, unchecked) and B with b1 checked: A is skipped, B's loop
            // finds b1 and sets true, and both loops stop. Children of grandchildren are not
            // examined.
            item.checked = false
            for (ids in item.children) {
                if (ids.children == null || ids.children.isEmpty()) {
                    if (ids.checked) {
                        item.checked = true
                        break
                    }
                } else {
                    for (ids2 in ids.children) {
                        if (ids2.checked) {
                            item.checked = true
                            break
                        }
                    }
                    // The inner break only leaves the grandchild loop, so this stops the outer
                    // loop once a match is found.
                    if (item.checked)
                        break
                }
            }
            if (item.checked) {
                roleSelect.changeResource("1")
            } else {
                roleSelect.changeResource("0")
            }
            // A parent click flips its flag, copies the value to every child and grandchild, then
            // rebinds the row so the derived flag and any open nested lists redraw from the
            // updated models.
            helper.itemView.setOnClickListener {
                val currChangeState = roleSelect.currChangeState
                val index = "0" == currChangeState
                item.checked = index
                if (item.children != null && item.children.isNotEmpty()) {
                    for (ids in item.children) {
                        ids.checked = item.checked

                        if (ids.children != null && ids.children.isNotEmpty()) {
                            for (ids2 in ids.children) {
                                ids2.checked = item.checked
                            }
                        }
                    }
                }
                notifyItemChanged(layoutPosition)
            }
        }

    }

    /**
     * Each call attaches a new LinearLayoutManager and a new second-level adapter over
     * item.children. It passes this row's position so that clicks deeper in the tree can refresh
     * this row.
     */
    fun showNext(changeImageView2: ChangeImageView, textTitle1_1: TextView, recyclerView: RecyclerView, item: RolePermsModel, layoutPosition: Int) {
        changeImageView2.changeResource("1")
        textTitle1_1.text = "收起"
        recyclerView.visibility = View.VISIBLE
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = OrgzRoleCompetenceAdapter2(context, item.children, layoutPosition)
    }

    /**
     * Only hides the list. The old adapter stays attached until the next showNext replaces it.
     */
    fun hideNext(changeImageView2: ChangeImageView, textTitle1_1: TextView, recyclerView: RecyclerView, item: RolePermsModel) {
        changeImageView2.changeResource("0")
        textTitle1_1.text = "展开"
        recyclerView.visibility = View.GONE
    }




    /**
     * Second-level adapter. layoutPositions is the position of the owning top-level row, not of
     * rows in this list, and all refreshes from here target that row.
     */
    inner class OrgzRoleCompetenceAdapter2(context: Context?, items: List<RolePermsModel>, var layoutPositions: Int) :
            BaseSuperAdapter<RolePermsModel>(context, items, R.layout.orgz_role_competence_item2) {
        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: RolePermsModel) {
                helper.setText(R.id.textTitle1, item.label)
                // The item2 layout holds both a second-level and a third-level part. Showing
                // iconLayer2 and hiding iconLayer3 selects the second-level views used below.
                helper.setViewVisible(R.id.iconLayer2, View.VISIBLE)
                helper.setViewVisible(R.id.iconLayer3, View.GONE)
                val recyclerView: RecyclerView = helper.findViewById(R.id.recyclerView1)
                val roleShow: ChangeImageView = helper.findViewById(R.id.role_show1)
                val textTitle: TextView = helper.findViewById(R.id.textTitle1_1)
                if (item.children != null && item.children.isNotEmpty()) {//有子节点
                    helper.setVisibility(View.VISIBLE, R.id.role_show1, R.id.textTitle1_1, R.id.recyclerView1)
                    if (item.isShow) {
                        // The top-level position is passed on, so third-level clicks also refresh
                        // the top-level row.
                        showNext(roleShow, textTitle, recyclerView, item, layoutPositions)
                    } else {
                        hideNext(roleShow, textTitle, recyclerView, item)
                    }
                    intArrayOf(R.id.role_show1, R.id.textTitle1_1).forEach { id -> helper.setOnClickListener(id, View.OnClickListener {
                        val currChangeState = roleShow.getCurrChangeState()
                        val index = "0" == currChangeState
                        item.isShow = index
                        if (item.isShow) {
                            showNext(roleShow, textTitle, recyclerView, item, layoutPositions)
                        } else {
                            hideNext(roleShow, textTitle, recyclerView, item)
                        }
                    }) }

                } else {//无子节点
                    helper.setVisibility(View.GONE, R.id.role_show1, R.id.textTitle1_1, R.id.recyclerView1)
                    helper.itemView.setOnClickListener {
                        //点击
                    }

                }

                val roleSelect: ChangeImageView = helper.findViewById(R.id.role_select1)
                if (item.children == null || item.children.isEmpty()) {//说明item中没有子节点
                    if (item.checked) {
                        roleSelect.changeResource("1")
                    } else {
                        roleSelect.changeResource("0")
                    }
                    // Unlike the top level, this click does not redraw its own image. The outer
                    // notify rebinds the top row, which recreates this adapter when expanded and
                    // redraws the box from the flipped model flag. The parent flags are recomputed
                    // on the way.
                    helper.itemView.setOnClickListener {
                        val currChangeState = roleSelect.getCurrChangeState()
                        val index = "0" == currChangeState
                        item.checked = index
                        this@OrgzRoleCompetenceAdapter.notifyItemChanged(layoutPositions)
                    }
                } else {
                    // At this level the derived flag looks only at direct children: it is true if
                    // any one of them is checked.
                    item.checked = false
                    for (ids in item.children) {
                        if (ids.checked) {
                            item.checked = true
                            break
                        }
                    }
                    if (item.checked) {
                        roleSelect.changeResource("1")
                    } else {
                        roleSelect.changeResource("0")
                    }
                    // Flips this row, copies the value two levels down to all children and their
                    // children, then refreshes the top-level row so its derived flag follows.
                    helper.itemView.setOnClickListener {
                        val currChangeState = roleSelect.getCurrChangeState()
                        val index = "0" == currChangeState
                        item.checked = index
                        if (item.children != null && item.children.isNotEmpty()) {
                            for (ids in item.children) {
                                ids.checked = item.checked
                                if (ids.children != null && ids.children.isNotEmpty()) {
                                    for (ids2 in ids.children) {
                                        ids2.checked = item.checked
                                    }
                                }
                            }
                        }
                        this@OrgzRoleCompetenceAdapter.notifyItemChanged(layoutPositions)
                    }
                }
        }

        /**
         * Builds the leaf list over item.children and hands it the top-level position received
         * from the outer adapter.
         */
        fun showNext(changeImageView2: ChangeImageView, textTitle1_1: TextView, recyclerView: RecyclerView, item: RolePermsModel, layoutPosition: Int) {
            changeImageView2.changeResource("1")
            textTitle1_1.text = "收起"
            recyclerView.visibility = View.VISIBLE
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = OrgzRoleCompetenceAdapter3(context, item.children, layoutPosition)
        }

        fun hideNext(changeImageView2: ChangeImageView, textTitle1_1: TextView, recyclerView: RecyclerView, item: RolePermsModel) {
            changeImageView2.changeResource("0")
            textTitle1_1.text = "展开"
            recyclerView.visibility = View.GONE
        }
    }

    /**
     * Third-level adapter. Every item is bound as a leaf, with no expand controls, whatever its
     * children hold.
     */
    inner class OrgzRoleCompetenceAdapter3(context: Context?, items: List<RolePermsModel>, var layoutPositions: Int) :
            BaseSuperAdapter<RolePermsModel>(context, items, R.layout.orgz_role_competence_item2) {
        override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: RolePermsModel) {
                helper.setText(R.id.textTitle2, item.label)
                // Shows the third-level part of the shared layout, which has its own title and
                // checkbox ids.
                helper.setViewVisible(R.id.iconLayer2, View.GONE)
                helper.setViewVisible(R.id.iconLayer3, View.VISIBLE)
                val roleSelect: ChangeImageView = helper.findViewById(R.id.role_select2)
                if (item.checked) {
                    roleSelect.changeResource("1")
                } else {
                    roleSelect.changeResource("0")
                }
                // Flips the leaf and refreshes the top-level row. For example, checking one leaf
                // makes its second-level parent and the top-level row both derive checked = true
                // on that rebind.
                helper.itemView.setOnClickListener {
                    val currChangeState = roleSelect.getCurrChangeState()
                    val index = "0" == currChangeState
                    item.checked = index
                    this@OrgzRoleCompetenceAdapter.notifyItemChanged(layoutPositions)
                }
        }
    }



}
