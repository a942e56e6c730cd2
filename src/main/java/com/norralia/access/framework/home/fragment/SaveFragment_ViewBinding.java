/*
 * Butter Knife binding for SaveFragment: the constructor looks up imgIng in the given root view
 * and assigns it to the fragment, and unbind clears that reference again.
 */
package com.norralia.access.framework.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norralia.access.R;

public class SaveFragment_ViewBinding implements Unbinder {
  private SaveFragment target;

  @UiThread
  public SaveFragment_ViewBinding(SaveFragment target, View source) {
    this.target = target;

    target.imgIng = Utils.findRequiredViewAsType(source, R.id.imgIng, "field 'imgIng'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIng = null;
  }
}
