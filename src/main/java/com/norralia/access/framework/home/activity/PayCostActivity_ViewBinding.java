/*
 * Binds the single image field of PayCostActivity from a source view and sets it back to null on
 * unbind. A second unbind throws because target is already null.
 */
package com.norralia.access.framework.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norralia.access.R;

public class PayCostActivity_ViewBinding implements Unbinder {
  private PayCostActivity target;

  @UiThread
  public PayCostActivity_ViewBinding(PayCostActivity target) {
    // Binds against the window's decor view, so this works only after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayCostActivity_ViewBinding(PayCostActivity target, View source) {
    this.target = target;

    // Fails with the quoted description when the id is missing or the view is not an ImageView.
    target.imgIng = Utils.findRequiredViewAsType(source, R.id.imgIng, "field 'imgIng'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayCostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIng = null;
  }
}
