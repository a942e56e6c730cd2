/*
 * Sends taps on tvProtocol to an AboutActivity's onClick. No view is stored in the activity, so
 * unbind only removes that one listener, and it may do so once.
 */
package com.norralia.access.framework.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norralia.access.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View tvProtocolView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Root is the window's decor view, so setContentView must come before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if tvProtocol is missing.
    view = Utils.findRequiredView(source, R.id.tvProtocol, "method 'onClick'");
    tvProtocolView = view;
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
    AboutActivity target = this.target;
    // Throws if called after the bindings were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    tvProtocolView.setOnClickListener(null);
    tvProtocolView = null;
  }
}
