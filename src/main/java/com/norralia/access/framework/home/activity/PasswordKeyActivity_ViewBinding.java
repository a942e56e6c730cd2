/*
 * Binds each view field of PasswordKeyActivity from a source view by its id, and routes clicks on
 * the refresh row and the share icon to the activity's onClick. unbind undoes both: it nulls the
 * activity's fields and removes the two listeners. The two clickable views are held in their own
 * fields so the listeners can still be removed after the activity's fields are nulled.
 */
package com.norralia.access.framework.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.android.lib.ui.widget.CircleImageView;
import com.norralia.access.R;

public class PasswordKeyActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private PasswordKeyActivity target;

  private View llAgainGetPsdView;
  private View imgWeiXinView;

  @UiThread
  public PasswordKeyActivity_ViewBinding(PasswordKeyActivity target) {
    // The one-argument form binds against the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordKeyActivity_ViewBinding(final PasswordKeyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is missing or the view
    // has another type.
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.imgHeader, "field 'imgHeader'", CircleImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvBanding = Utils.findRequiredViewAsType(source, R.id.tvBanding, "field 'tvBanding'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvPsd = Utils.findRequiredViewAsType(source, R.id.tvPsd, "field 'tvPsd'", TextView.class);
    target.imgCircle = Utils.findRequiredViewAsType(source, R.id.imgCircle, "field 'imgCircle'", ImageView.class);
    // The clickable view is looked up once, cast for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.llAgainGetPsd, "field 'llAgainGetPsd' and method 'onClick'");
    target.llAgainGetPsd = Utils.castView(view, R.id.llAgainGetPsd, "field 'llAgainGetPsd'", LinearLayout.class);
    llAgainGetPsdView = view;
    // The debouncing listener drops clicks that follow too closely, so only one of several rapid
    // taps reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvJiShi = Utils.findRequiredViewAsType(source, R.id.tvJiShi, "field 'tvJiShi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgWeiXin, "field 'imgWeiXin' and method 'onClick'");
    target.imgWeiXin = Utils.castView(view, R.id.imgWeiXin, "field 'imgWeiXin'", ImageView.class);
    imgWeiXinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.countDownView = Utils.findRequiredViewAsType(source, R.id.countDownView, "field 'countDownView'", CountdownView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordKeyActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHeader = null;
    target.tvPhone = null;
    target.tvBanding = null;
    target.llTop = null;
    target.tvPsd = null;
    target.imgCircle = null;
    target.llAgainGetPsd = null;
    target.tvJiShi = null;
    target.imgWeiXin = null;
    target.countDownView = null;

    // Clearing the listeners stops the views from calling into the closed activity.
    llAgainGetPsdView.setOnClickListener(null);
    llAgainGetPsdView = null;
    imgWeiXinView.setOnClickListener(null);
    imgWeiXinView = null;
  }
}
