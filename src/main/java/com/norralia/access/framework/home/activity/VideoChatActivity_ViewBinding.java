/*
 * Connects the video call screen to a VideoChatActivity. Two containers, llReceiver and llCall,
 * are stored as plain Views, imgBackground and imgLogo as ImageViews, and one more view in the
 * field tv. Five click targets, imgClose, imgColse2, imgOpen, switchCamera and imgOpenLock, are
 * not stored in the activity, and their taps all reach its single onClick with the tapped view.
 * unbind nulls the five fields and removes the five listeners, once only.
 */
package com.norralia.access.framework.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norralia.access.R;

public class VideoChatActivity_ViewBinding implements Unbinder {
  private VideoChatActivity target;

  private View imgCloseView;
  private View imgColse2View;
  private View imgOpenView;
  private View switchCameraView;
  private View imgOpenLockView;

  @UiThread
  public VideoChatActivity_ViewBinding(VideoChatActivity target) {
    // Root is the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoChatActivity_ViewBinding(final VideoChatActivity target, View source) {
    this.target = target;

    View view;
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    // llReceiver and llCall are found untyped, so any view class under those ids binds without a
    // class check.
    target.llReceiver = Utils.findRequiredView(source, R.id.llReceiver, "field 'llReceiver'");
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.imgBackground, "field 'imgBackground'", ImageView.class);
    target.llCall = Utils.findRequiredView(source, R.id.llCall, "field 'llCall'");
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    // A click-only binding: the view is kept here just so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onClick'");
    imgCloseView = view;
    // The debounce flag is shared by every bound listener. If imgClose and then imgOpenLock are
    // tapped before clicks are re-enabled on the main thread, only the imgClose tap reaches
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgColse2, "method 'onClick'");
    imgColse2View = view;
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
    view = Utils.findRequiredView(source, R.id.switchCamera, "method 'onClick'");
    switchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgOpenLock, "method 'onClick'");
    imgOpenLockView = view;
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
    VideoChatActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
    target.llReceiver = null;
    target.imgBackground = null;
    target.llCall = null;
    target.imgLogo = null;

    // Each listener captured target. Removing them stops the five views from holding the activity
    // after unbind.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    imgColse2View.setOnClickListener(null);
    imgColse2View = null;
    imgOpenView.setOnClickListener(null);
    imgOpenView = null;
    switchCameraView.setOnClickListener(null);
    switchCameraView = null;
    imgOpenLockView.setOnClickListener(null);
    imgOpenLockView = null;
  }
}
