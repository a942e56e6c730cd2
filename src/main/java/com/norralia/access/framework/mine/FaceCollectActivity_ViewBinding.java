/*
 * Binds a FaceCollectActivity to its layout with ButterKnife: imgFace, tvChoosePic and tvSave are
 * assigned onto the activity, and debounced taps on both text views go to the one onClick, which
 * has to tell them apart by the view it receives. unbind clears fields and listeners and may run
 * once per binding.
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

public class FaceCollectActivity_ViewBinding implements Unbinder {
  private FaceCollectActivity target;

  private View tvChoosePicView;
  private View tvSaveView;

  @UiThread
  public FaceCollectActivity_ViewBinding(FaceCollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaceCollectActivity_ViewBinding(final FaceCollectActivity target, View source) {
    this.target = target;

    View view;
    target.imgFace = Utils.findRequiredViewAsType(source, R.id.imgFace, "field 'imgFace'", ImageView.class);
    // findRequiredView throws if the id is missing from the layout; the text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tvChoosePic, "field 'tvChoosePic' and method 'onClick'");
    target.tvChoosePic = Utils.castView(view, R.id.tvChoosePic, "field 'tvChoosePic'", TextView.class);
    tvChoosePicView = view;
    // The debouncing listener drops clicks that arrive before the main loop runs again, so two
    // taps handled together give one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    tvSaveView = view;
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
    FaceCollectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFace = null;
    target.tvChoosePic = null;
    target.tvSave = null;

    // Listeners are cleared before the references are dropped, so the views stop holding the
    // activity.
    tvChoosePicView.setOnClickListener(null);
    tvChoosePicView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
