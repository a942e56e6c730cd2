/*
 * Binds an EditNickNameActivity to its layout with ButterKnife: the constructor fills etEdit and
 * sends debounced taps on tvSubmit to submit, and unbind undoes both. The one-argument form
 * searches the window's decor view, so the content view must already be set.
 */
package com.norralia.access.framework.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norralia.access.R;

public class EditNickNameActivity_ViewBinding implements Unbinder {
  private EditNickNameActivity target;

  /**
   * Kept only so unbind can detach the listener, since no field of the target holds the submit
   * view.
   */
  private View tvSubmitView;

  @UiThread
  public EditNickNameActivity_ViewBinding(EditNickNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditNickNameActivity_ViewBinding(final EditNickNameActivity target, View source) {
    this.target = target;

    View view;
    target.etEdit = Utils.findRequiredViewAsType(source, R.id.etEdit, "field 'etEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'submit'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditNickNameActivity target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEdit = null;

    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
