/*
 * Binds LifeFragment's imgIng to the view with that id in the inflated layout, and lookup fails
 * when the view is missing or is not an ImageView. unbind drops the reference again.
 */
package com.norralia.access.framework.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norralia.access.R;

public class LifeFragment_ViewBinding implements Unbinder {
  private LifeFragment target;

  @UiThread
  public LifeFragment_ViewBinding(LifeFragment target, View source) {
    this.target = target;

    target.imgIng = Utils.findRequiredViewAsType(source, R.id.imgIng, "field 'imgIng'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeFragment target = this.target;
    // target is nulled before the field is cleared, so unbind works once and any second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIng = null;
  }
}
