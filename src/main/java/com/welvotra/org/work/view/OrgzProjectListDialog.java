/*
 * Drop-down popup listing organisations and projects from a list supplied before the popup is
 * built, styling each row by its admin type and whether it is the default. Tapping a row reports
 * its position and model to the select listener and closes the popup when popupInfo allows. The
 * adapter is created in onCreate from the data field, so setData must be called before that point.
 */
package com.welvotra.org.work.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.welvotra.org.R;
import com.welvotra.org.orgz.model.OrgzModel;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.widget.VerticalRecyclerView;
import com.xx.base.org.superadapter.BaseSuperAdapter;
import com.xx.base.org.superadapter.SuperViewHolder;
import com.xx.base.org.util.BaseStringUtils;

import java.util.List;

public class OrgzProjectListDialog extends PartShadowPopupView {

    Context            mContext;
    List<OrgzModel>    data;
    VerticalRecyclerView recyclerView;

    public OrgzProjectListDialog(Context context) {
        super(context);
        this.mContext = context;
        // Inflates the layout from getImplLayoutId into the popup so onCreate can find R.id.v_ry.
        addInnerContent();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.v_ry);
        // Captures the current data list; a later setData call does not reach this adapter.
        BaseSuperAdapter<OrgzModel> adapter = new BaseSuperAdapter<OrgzModel>(mContext,data, R.layout.default_item_text) {
            @Override
            public void onBind(SuperViewHolder holder, int viewType, int layoutPosition,OrgzModel item) {
                TextView textView = (TextView) holder.findViewById(R.id.default_text);
                // adminType 1 marks an organisation row with no left icon and darker text; any
                // other value is a project row with icon_l and lighter grey text, each with its
                // own fallback name.
                if (item.adminType == 1){
                    holder.setVisibility(R.id.default_text_left_img,View.GONE);
                    textView.setText(BaseStringUtils.getDefaultValue(item.orgName, "未知组织"));
                    textView.setTextColor(Color.parseColor("#353538"));
                }else {
                    holder.setVisibility(R.id.default_text_left_img,View.VISIBLE);
                    holder.setImageResource(R.id.default_text_left_img, R.mipmap.icon_l);
                    textView.setText(BaseStringUtils.getDefaultValue(item.orgName, "未知项目"));
                    textView.setTextColor(Color.parseColor("#606266"));
                }

                // Applied after the type branch so a default row's blue replaces that colour;
                // non-default rows keep the branch colour, which is set on every bind.
                if (item.isDefault){
                    holder.setTextColor(R.id.default_text,Color.parseColor("#3C87F6"));
                }

                // The listener is read at click time, so one set after the popup is built is still
                // used; layoutPosition is the value captured at bind time.
                holder.itemView.setOnClickListener(v -> {
                    if (selectListener!=null){
                        selectListener.onSelect(layoutPosition,item);
                    }
                    // Closes the popup only when its autoDismiss option is on.
                    if (popupInfo.autoDismiss)dismiss();
                });
            }
        };


        recyclerView.setAdapter(adapter);
        applyTheme();
    }

    /**
     * Picks dark or light styling from popupInfo; both overrides below just delegate to the base
     * class.
     */
    protected void applyTheme(){
        if(popupInfo.isDarkTheme){
            applyDarkTheme();
        }else {
            applyLightTheme();
        }
    }


    @Override
    protected void applyDarkTheme() {
        super.applyDarkTheme();

    }

    @Override
    protected void applyLightTheme() {
        super.applyLightTheme();

    }

    /**
     * Stores the list reference and returns this for chaining.
     */
    public OrgzProjectListDialog setData(List<OrgzModel> list){
        this.data = list;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout._xpopup_attach_impl_list;
    }


    // 选择
    private OnSelectListener selectListener;

    public OrgzProjectListDialog setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
        return this;
    }

    public interface OnSelectListener {
        /**
         * The second argument is the clicked OrgzModel typed as Object, so listeners cast it.
         */
        void onSelect(int position, Object text);
    }


}
