/*
 * Connects the house binding screen to a BindinghouseActivity. Four TextViews, tvXiaoQu, tvLouHao,
 * tvFangHao and tvMine, are stored only as fields. tvNext is both a field and a click target, and
 * four layouts, layout_xiaoqu, layout_LouHao, layout_fanghao and layout_me, are click targets
 * only. All five clicks reach the activity's single onClick with the tapped view, and unbind
 * reverses everything once.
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

public class BindinghouseActivity_ViewBinding implements Unbinder {
  private BindinghouseActivity target;

  private View tvNextView;
  private View layoutXiaoquView;
  private View layoutLouHaoView;
  private View layoutFanghaoView;
  private View layoutMeView;

  @UiThread
  public BindinghouseActivity_ViewBinding(BindinghouseActivity target) {
    // Root is the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindinghouseActivity_ViewBinding(final BindinghouseActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the id is missing or the view is not a TextView.
    target.tvXiaoQu = Utils.findRequiredViewAsType(source, R.id.tvXiaoQu, "field 'tvXiaoQu'", TextView.class);
    target.tvLouHao = Utils.findRequiredViewAsType(source, R.id.tvLouHao, "field 'tvLouHao'", TextView.class);
    target.tvFangHao = Utils.findRequiredViewAsType(source, R.id.tvFangHao, "field 'tvFangHao'", TextView.class);
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tvMine, "field 'tvMine'", TextView.class);
    // tvNext is found once and reused for both the field cast and the listener.
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Taps are caught on the containing layouts, not on the four TextViews, which have no listener
    // of their own.
    view = Utils.findRequiredView(source, R.id.layout_xiaoqu, "method 'onClick'");
    layoutXiaoquView = view;
    // The debounce flag is shared by all bound listeners. Tapping layout_xiaoqu and then
    // layout_LouHao before clicks are re-enabled on the main thread delivers only the first tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_LouHao, "method 'onClick'");
    layoutLouHaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fanghao, "method 'onClick'");
    layoutFanghaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_me, "method 'onClick'");
    layoutMeView = view;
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
    BindinghouseActivity target = this.target;
    // Throws if unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvXiaoQu = null;
    target.tvLouHao = null;
    target.tvFangHao = null;
    target.tvMine = null;
    target.tvNext = null;

    // Each listener captured target. Removing all five stops the views from holding the activity
    // after unbind.
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    layoutXiaoquView.setOnClickListener(null);
    layoutXiaoquView = null;
    layoutLouHaoView.setOnClickListener(null);
    layoutLouHaoView = null;
    layoutFanghaoView.setOnClickListener(null);
    layoutFanghaoView = null;
    layoutMeView.setOnClickListener(null);
    layoutMeView = null;
  }
}
