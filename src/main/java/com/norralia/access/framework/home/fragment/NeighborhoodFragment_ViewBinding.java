/*
 * Binds NeighborhoodFragment's imgIng to the view with that id in the inflated layout, and lookup
 * fails when the view is missing or is not an ImageView. unbind clears the reference.
 */
package com.norralia.access.framework.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norralia.access.R;

public class NeighborhoodFragment_ViewBinding implements Unbinder {
  private NeighborhoodFragment target;

  @UiThread
  public NeighborhoodFragment_ViewBinding(NeighborhoodFragment target, View source) {
    this.target = target;

    target.imgIng = Utils.findRequiredViewAsType(source, R.id.imgIng, "field 'imgIng'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NeighborhoodFragment target = this.target;
    // target is nulled before imgIng is cleared, so unbind works once and a repeated call throws
    // an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIng = null;
  }
}
