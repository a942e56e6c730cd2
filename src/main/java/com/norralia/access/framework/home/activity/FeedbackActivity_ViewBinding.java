/*
 * Connects the feedback screen's views to a FeedbackActivity and sends taps on the type selector,
 * tvType, to its chooseType method. editPhone and editAddress are bound as EditTextWithDelete.
 * submit is stored as a TextView with no listener set here. unbind clears all four fields and the
 * one listener.
 */
package com.norralia.access.framework.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.lib.ui.widget.EditTextWithDelete;
import com.norralia.access.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View tvTypeView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Searches the window's decor view, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and chooseType, so a missing tvType fails with a
    // message covering both uses.
    view = Utils.findRequiredView(source, R.id.tvType, "field 'tvType' and method 'chooseType'");
    target.tvType = Utils.castView(view, R.id.tvType, "field 'tvType'", TextView.class);
    tvTypeView = view;
    // Debounced like every bound click: a second tap before clicks are re-enabled on the main
    // thread does not reach chooseType.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseType(p0);
      }
    });
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'editPhone'", EditTextWithDelete.class);
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.editAddress, "field 'editAddress'", EditTextWithDelete.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Rejects a repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.editPhone = null;
    target.editAddress = null;
    target.submit = null;

    // The listener captured target, so it is removed too.
    tvTypeView.setOnClickListener(null);
    tvTypeView = null;
  }
}
