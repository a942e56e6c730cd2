/*
 * Fills the views of an ApplyOwnerBindingActivity into its fields and sends clicks on imgAdd and
 * tvSubmit to the activity's onClick; unbind undoes both. The constructor looks up each required
 * view under a root view, checks its type and assigns it, so a missing or wrongly typed view in
 * the layout makes construction throw. The two saved View fields let unbind detach the click
 * listeners after the activity's own fields have been cleared. Binding and unbinding are meant for
 * the UI thread, and unbind may run only once per binding.
 */
package com.norralia.access.framework.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.lib.ui.widget.EditTextWithDelete;
import com.norralia.access.R;

public class ApplyOwnerBindingActivity_ViewBinding implements Unbinder {
    private ApplyOwnerBindingActivity target;

    private View imgAddView;
    private View tvSubmitView;

    @UiThread
    public ApplyOwnerBindingActivity_ViewBinding(ApplyOwnerBindingActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set when this runs, or the required lookups find nothing and throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApplyOwnerBindingActivity_ViewBinding(final ApplyOwnerBindingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imgAdd, "field 'imgAdd' and method 'onClick'");
        target.imgAdd = Utils.castView(view, R.id.imgAdd, "field 'imgAdd'", ImageView.class);
        imgAddView = view;
        // The debouncing listener drops a second click that arrives before the first one's
        // handling is done, so a double tap does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.editOwnerName = Utils.findRequiredViewAsType(source, R.id.editOwnerName, "field 'editOwnerName'", EditTextWithDelete.class);
        target.editOwnerIDCard = Utils.findRequiredViewAsType(source, R.id.editOwnerIDCard, "field 'editOwnerIDCard'", EditTextWithDelete.class);
        target.editApplyName = Utils.findRequiredViewAsType(source, R.id.editApplyName, "field 'editApplyName'", EditTextWithDelete.class);
        target.editApplyIDCard = Utils.findRequiredViewAsType(source, R.id.editApplyIDCard, "field 'editApplyIDCard'", EditTextWithDelete.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        target.tvXiaoQu = Utils.findRequiredViewAsType(source, R.id.tvXiaoQu, "field 'tvXiaoQu'", TextView.class);
        target.tvLouHao = Utils.findRequiredViewAsType(source, R.id.tvLouHao, "field 'tvLouHao'", TextView.class);
        target.tvFangHao = Utils.findRequiredViewAsType(source, R.id.tvFangHao, "field 'tvFangHao'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onClick'");
        target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyOwnerBindingActivity target = this.target;
        // A second unbind throws instead of passing silently; clearing target first is what marks
        // this binding as spent.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgAdd = null;
        target.editOwnerName = null;
        target.editOwnerIDCard = null;
        target.editApplyName = null;
        target.editApplyIDCard = null;
        target.tvPhone = null;
        target.tvXiaoQu = null;
        target.tvLouHao = null;
        target.tvFangHao = null;
        target.tvSubmit = null;

        // The saved views are used here because target.imgAdd and target.tvSubmit were already set
        // to null above.
        imgAddView.setOnClickListener(null);
        imgAddView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
    }
}
