/*
 * Sends taps on the imgOpen and imgClose views of a ReceiverCallActivity to its one onClick, and
 * stores one further view in the activity field tv. The constructor finds all three by id and
 * throws if any is missing. unbind nulls that field, removes both listeners and may run only once.
 */
package com.norralia.access.framework.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norralia.access.R;

public class ReceiverCallActivity_ViewBinding implements Unbinder {
  private ReceiverCallActivity target;

  private View imgOpenView;
  private View imgCloseView;

  @UiThread
  public ReceiverCallActivity_ViewBinding(ReceiverCallActivity target) {
    // Uses the decor view of the activity's window as root, so the content view must already be in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiverCallActivity_ViewBinding(final ReceiverCallActivity target, View source) {
    this.target = target;

    View view;
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    // Only a listener is needed for imgOpen and imgClose. They are found without a cast and kept
    // only in this class.
    view = Utils.findRequiredView(source, R.id.imgOpen, "method 'onClick'");
    imgOpenView = view;
    // Both listeners share the global debounce. A tap on imgClose right after a tap on imgOpen,
    // before clicks are re-enabled, is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onClick'");
    imgCloseView = view;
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
    ReceiverCallActivity target = this.target;
    // Throws when called a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;

    // The listeners captured target, so they are removed to release the activity.
    imgOpenView.setOnClickListener(null);
    imgOpenView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
