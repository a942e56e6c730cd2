/*
 * Wires MineFragment to its layout. Three views are found, cast and stored in the fragment's
 * fields, and eight views get click listeners that forward to the fragment's handler methods. Each
 * view with a listener is also kept in a field of its own so that unbind can detach it. A required
 * view that is missing, or of the wrong type, makes binding fail.
 */
package com.norralia.access.framework.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norralia.access.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Each of these fields holds one clicked view, so that unbind can remove its listener.
   */
  private View view2131296735;

  private View view2131296744;

  private View view2131296436;

  private View view2131296472;

  private View view2131296480;

  private View view2131296466;

  private View view2131296470;

  private View view2131296737;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // One local variable is reused: each view is found, cast into the fragment field if there is
    // one, stored, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tvLocation, "field 'tvLocation' and method 'bindingBuild'");
    target.tvLocation = Utils.castView(view, R.id.tvLocation, "field 'tvLocation'", TextView.class);
    view2131296735 = view;
    // The debouncing listener forwards the click to the fragment and drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindingBuild(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNickName, "field 'tvNickName' and method 'goEditNickName'");
    target.tvNickName = Utils.castView(view, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    view2131296744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goEditNickName(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgHeader, "field 'imgHeader' and method 'goPersonInfo'");
    target.imgHeader = Utils.castView(view, R.id.imgHeader, "field 'imgHeader'", ImageView.class);
    view2131296436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPersonInfo(p0);
      }
    });
    // From here on the rows only get a click handler; the fragment holds no field for them.
    view = Utils.findRequiredView(source, R.id.layout_fangwo_bangding, "method 'goBindHouse'");
    view2131296472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBindHouse(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_update_phone, "method 'goUpdatePhone'");
    view2131296480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goUpdatePhone(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_about, "method 'goAboutUs'");
    view2131296466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAboutUs(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_face, "method 'goUpdateFace'");
    view2131296470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goUpdateFace(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLoginOut, "method 'logout'");
    view2131296737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLocation = null;
    target.tvNickName = null;
    target.imgHeader = null;

    // Removing each listener stops the views from holding the fragment through the anonymous
    // classes; the stored views are then dropped.
    view2131296735.setOnClickListener(null);
    view2131296735 = null;
    view2131296744.setOnClickListener(null);
    view2131296744 = null;
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131296472.setOnClickListener(null);
    view2131296472 = null;
    view2131296480.setOnClickListener(null);
    view2131296480 = null;
    view2131296466.setOnClickListener(null);
    view2131296466 = null;
    view2131296470.setOnClickListener(null);
    view2131296470 = null;
    view2131296737.setOnClickListener(null);
    view2131296737 = null;
  }
}
