/*
 * Connects the house binding application screen to an ApplyHouseBindingActivity. tvBuilding is
 * stored as a TextView, and taps on tvFinish and tvNotice both go to the activity's onClick with
 * the tapped view. unbind nulls the field and removes both listeners, once only.
 */
package com.norralia.access.framework.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norralia.access.R;

public class ApplyHouseBindingActivity_ViewBinding implements Unbinder {
  private ApplyHouseBindingActivity target;

  private View tvFinishView;
  private View tvNoticeView;

  @UiThread
  public ApplyHouseBindingActivity_ViewBinding(ApplyHouseBindingActivity target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyHouseBindingActivity_ViewBinding(final ApplyHouseBindingActivity target, View source) {
    this.target = target;

    View view;
    target.tvBuilding = Utils.findRequiredViewAsType(source, R.id.tvBuilding, "field 'tvBuilding'", TextView.class);
    // tvFinish and tvNotice are click-only. They are found without a cast and kept only here.
    view = Utils.findRequiredView(source, R.id.tvFinish, "method 'onClick'");
    tvFinishView = view;
    // Shared debounce: a tap on tvNotice right after a tap on tvFinish, before clicks are
    // re-enabled, does not reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNotice, "method 'onClick'");
    tvNoticeView = view;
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
    ApplyHouseBindingActivity target = this.target;
    // A repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBuilding = null;

    // The listeners captured target, so they are removed.
    tvFinishView.setOnClickListener(null);
    tvFinishView = null;
    tvNoticeView.setOnClickListener(null);
    tvNoticeView = null;
  }
}
