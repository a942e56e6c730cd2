/*
 * Shows a fixed placeholder image on a screen with a back button and a title; no data is
 * requested.
 */
package com.norralia.access.framework.home.activity;

import android.widget.ImageView;

import butterknife.BindView;

import com.android.lib.sdk.image.Imageloader;
import com.norralia.access.R;
import com.norralia.access.base.activity.BaseAppCompatActivity;

/**
 * 支付欠费金额
 */

public class PayCostActivity extends BaseAppCompatActivity {
    @BindView(R.id.imgIng)
    ImageView imgIng;

    @Override
    protected void initViewsAndEvents() {
        initTitleWithBackAndMiddle(R.drawable.back2, "物业缴费");
        // The image comes from a drawable resource, loaded through the image loader.
        Imageloader.load(mContext, imgIng, R.drawable.kaifangzhongds);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.access_pay_cost;
    }
}
