/*
 * Connects a HomeFragment's views to its fields and click handler. banner and the swipe refresh
 * layout are stored in fields. Eight views, from llKey to imgOpen, send their taps to the
 * fragment's single onClick and are kept here only for unbind. There is no one-argument
 * constructor, so the caller must pass the fragment's inflated root view as source. unbind nulls
 * both fields, removes all eight listeners and may be called once per binding.
 */
package com.norralia.access.framework.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norralia.access.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View llKeyView;
  private View llAuthView;
  private View llMessageView;
  private View llMemberView;
  private View llPayCostView;
  private View llAdviceView;
  private View tvTitleView;
  private View imgOpenView;

  /**
   * source must contain every id used below. A missing one throws IllegalStateException, and no
   * later listener is installed.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // The field is mSwipeRefreshLayout, but the id is swipeRefreshLayout. The description string
    // carries the field name so that a failure points at the field.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The eight click targets are found without a cast because only their listeners are needed.
    view = Utils.findRequiredView(source, R.id.llKey, "method 'onClick'");
    llKeyView = view;
    // Every listener here shares one debounce flag with all other bound listeners. A tap on llAuth
    // that follows a tap on llKey before clicks are re-enabled on the main thread is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAuth, "method 'onClick'");
    llAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMessage, "method 'onClick'");
    llMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMember, "method 'onClick'");
    llMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPayCost, "method 'onClick'");
    llPayCostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAdvice, "method 'onClick'");
    llAdviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id is tv_title, while the kept reference is tvTitleView.
    view = Utils.findRequiredView(source, R.id.tv_title, "method 'onClick'");
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgOpen, "method 'onClick'");
    imgOpenView = view;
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
    HomeFragment target = this.target;
    // Throws if bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.mSwipeRefreshLayout = null;

    // The listeners captured target. Removing them stops the views from holding the fragment after
    // unbind.
    llKeyView.setOnClickListener(null);
    llKeyView = null;
    llAuthView.setOnClickListener(null);
    llAuthView = null;
    llMessageView.setOnClickListener(null);
    llMessageView = null;
    llMemberView.setOnClickListener(null);
    llMemberView = null;
    llPayCostView.setOnClickListener(null);
    llPayCostView = null;
    llAdviceView.setOnClickListener(null);
    llAdviceView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    imgOpenView.setOnClickListener(null);
    imgOpenView = null;
  }
}
