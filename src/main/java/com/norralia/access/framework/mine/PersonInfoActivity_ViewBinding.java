/*
 * Binds a PersonInfoActivity to its layout with ButterKnife: imgHeader and tvNickName are assigned
 * for display, while the rlNickName and rlHeader rows are only clickable, routing debounced taps
 * to goEditNickName and changeHeader. The row views live in this binding's own fields because the
 * activity holds no reference to them, and unbind uses them to detach the listeners.
 */
package com.norralia.access.framework.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norralia.access.R;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  private PersonInfoActivity target;

  private View rlNickNameView;
  private View rlHeaderView;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, so
    // a layout change shows up at bind time rather than as a later null.
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.imgHeader, "field 'imgHeader'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlNickName, "method 'goEditNickName'");
    rlNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goEditNickName(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlHeader, "method 'changeHeader'");
    rlHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeHeader(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the views are cleared, so a repeat call fails on the check above.
    this.target = null;

    target.imgHeader = null;
    target.tvNickName = null;

    rlNickNameView.setOnClickListener(null);
    rlNickNameView = null;
    rlHeaderView.setOnClickListener(null);
    rlHeaderView = null;
  }
}
