/*
 * Binds each third-party user entry to an item_third row, setting tv_name from the name that the
 * bean resolves with the stored context.
 */
package com.syreto.zqs.blesmartmask.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.ThirdInfoBean;

public class ThirdAdapter extends BaseQuickAdapter<ThirdInfoBean.UserInfoBean, BaseViewHolder> {

    private Context mContext;

    public ThirdAdapter(Context context) {
        super(R.layout.item_third);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ThirdInfoBean.UserInfoBean item) {

        helper.setText(R.id.tv_name, item.getName(mContext));

    }
}
