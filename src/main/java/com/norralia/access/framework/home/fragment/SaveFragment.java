/*
 * Fragment page that inflates fragment_save, applies Utils.setTopMargin to the view with id top,
 * sets the 一起省 title with empty right-hand text and loads one fixed drawable into the bound imgIng
 * image.
 */
package com.norralia.access.framework.home.fragment;

import android.widget.ImageView;

import butterknife.BindView;

import com.android.lib.sdk.image.Imageloader;
import com.android.lib.util.Utils;
import com.norralia.access.R;
import com.norralia.access.base.fragment.BaseAppCompatFragment;

public class SaveFragment extends BaseAppCompatFragment {

    @BindView(R.id.imgIng)
    ImageView imgIng;

    @Override
    protected void initViewsAndEvents() {
        Utils.setTopMargin($(R.id.top));
        initTitleWithMiddleAndRightText("一起省","");
        Imageloader.load(mContext, imgIng,  R.drawable.cccc);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_save;
    }
}
