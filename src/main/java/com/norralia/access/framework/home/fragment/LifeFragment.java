/*
 * Shows a static tab: it sets the top margin, titles the screen and loads a fixed drawable into
 * imgIng, with no data requested and no click handling.
 */
package com.norralia.access.framework.home.fragment;

import android.widget.ImageView;

import butterknife.BindView;

import com.android.lib.sdk.image.Imageloader;
import com.android.lib.util.Utils;
import com.norralia.access.R;
import com.norralia.access.base.fragment.BaseAppCompatFragment;

public class LifeFragment extends BaseAppCompatFragment {

    @BindView(R.id.imgIng)
    ImageView imgIng;

    @Override
    protected void initViewsAndEvents() {
        Utils.setTopMargin($(R.id.top));
        initTitleWithMiddleAndRightText("生活", "");
        Imageloader.load(mContext,imgIng,R.drawable.bbbb);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_life;
    }

}
