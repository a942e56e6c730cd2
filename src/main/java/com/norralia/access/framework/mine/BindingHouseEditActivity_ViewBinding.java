/*
 * Assigns the eight views that BindingHouseEditActivity declares into its fields and sets them
 * back to null on unbind. Each lookup is required and type-checked under the given root, so a
 * layout missing any of these ids, or holding one of the wrong type, makes construction throw.
 * There are no click listeners, so unbind only clears the fields.
 */
package com.norralia.access.framework.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norralia.access.R;

public class BindingHouseEditActivity_ViewBinding implements Unbinder {
    private BindingHouseEditActivity target;

    @UiThread
    public BindingHouseEditActivity_ViewBinding(BindingHouseEditActivity target) {
        // The decor view is the root, so this constructor must run after the activity has set its
        // content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindingHouseEditActivity_ViewBinding(BindingHouseEditActivity target, View source) {
        this.target = target;

        target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
        target.tvXiaoQu = Utils.findRequiredViewAsType(source, R.id.tvXiaoQu, "field 'tvXiaoQu'", TextView.class);
        target.tvLouHao = Utils.findRequiredViewAsType(source, R.id.tvLouHao, "field 'tvLouHao'", TextView.class);
        target.tvFangHao = Utils.findRequiredViewAsType(source, R.id.tvFangHao, "field 'tvFangHao'", TextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
        target.llSelect = Utils.findRequiredViewAsType(source, R.id.llSelect, "field 'llSelect'", LinearLayout.class);
        target.editSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'editSearch'", EditText.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindingHouseEditActivity target = this.target;
        // Clearing target first makes any later unbind throw, so each binding can be released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llSearch = null;
        target.tvXiaoQu = null;
        target.tvLouHao = null;
        target.tvFangHao = null;
        target.tvUnit = null;
        target.llSelect = null;
        target.editSearch = null;
        target.tvNoData = null;
    }
}
