/*
 * Connects the views of the member edit screen to the fields of an EditMembersActivity, and sends
 * taps on five of them to the activity's single onClick. The constructor finds each view by id
 * under a root view and installs the listeners. unbind drops those references and listeners, so it
 * must run once, after construction, and the activity's bound fields read null from then on. All
 * five taps reach the same onClick, which gets the tapped view as its only argument.
 */
package com.norralia.access.framework.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norralia.access.R;

public class EditMembersActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value is how unbind detects that it has
   * already run.
   */
  private EditMembersActivity target;

  /**
   * Each view that received a listener is kept here so that unbind can remove the listener. Views
   * bound only as fields need no copy.
   */
  private View tvCaiJiView;
  private View tvYouXiaoQiView;
  private View tvSexView;
  private View tvDelView;
  private View tvUpdateView;

  @UiThread
  public EditMembersActivity_ViewBinding(EditMembersActivity target) {
    // Uses the window's decor view as the root. The content view must already be set, or every
    // lookup below fails and throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditMembersActivity_ViewBinding(final EditMembersActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException, naming the field, if the id is absent under
    // source. The typed form also throws if the view has another class.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    // A view that is both a field and a click target is found once. It is cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.tvCaiJi, "field 'tvCaiJi' and method 'onClick'");
    target.tvCaiJi = Utils.castView(view, R.id.tvCaiJi, "field 'tvCaiJi'", TextView.class);
    tvCaiJiView = view;
    // A DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one. That enabled flag is shared by every such listener, so a fast
    // double tap here, or a tap on another bound button in the same frame, runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvYouXiaoQi, "field 'tvYouXiaoQi' and method 'onClick'");
    target.tvYouXiaoQi = Utils.castView(view, R.id.tvYouXiaoQi, "field 'tvYouXiaoQi'", TextView.class);
    tvYouXiaoQiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editName = Utils.findRequiredViewAsType(source, R.id.editName, "field 'editName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSex, "field 'tvSex' and method 'onClick'");
    target.tvSex = Utils.castView(view, R.id.tvSex, "field 'tvSex'", TextView.class);
    tvSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'editPhone'", TextView.class);
    target.editCardNo = Utils.findRequiredViewAsType(source, R.id.editCardNo, "field 'editCardNo'", TextView.class);
    // switch1 and switch2 are only stored. No listener for their checked state is set here.
    target.switch1 = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'switch1'", SwitchCompat.class);
    target.switch2 = Utils.findRequiredViewAsType(source, R.id.switch2, "field 'switch2'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.tvDel, "field 'tvDel' and method 'onClick'");
    target.tvDel = Utils.castView(view, R.id.tvDel, "field 'tvDel'", TextView.class);
    tvDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUpdate, "field 'tvUpdate' and method 'onClick'");
    target.tvUpdate = Utils.castView(view, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
    tvUpdateView = view;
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
    EditMembersActivity target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.tvStatus = null;
    target.tvCaiJi = null;
    target.tvYouXiaoQi = null;
    target.editName = null;
    target.tvSex = null;
    target.editPhone = null;
    target.editCardNo = null;
    target.switch1 = null;
    target.switch2 = null;
    target.tvDel = null;
    target.tvUpdate = null;

    // The anonymous listeners captured target. Removing them stops the views from keeping the
    // activity reachable after unbind.
    tvCaiJiView.setOnClickListener(null);
    tvCaiJiView = null;
    tvYouXiaoQiView.setOnClickListener(null);
    tvYouXiaoQiView = null;
    tvSexView.setOnClickListener(null);
    tvSexView = null;
    tvDelView.setOnClickListener(null);
    tvDelView = null;
    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;
  }
}
