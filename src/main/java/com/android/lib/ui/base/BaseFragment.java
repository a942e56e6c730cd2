/*
 * Wraps a subclass's layout in a FragmentRootView and offers shared helpers: activity launching, a
 * progress dialog, toasts, keyboard hiding and a configurable title bar. Setup runs in lifecycle
 * order. onCreate stores the host activity, onCreateView builds the root view and caches its
 * loading and status views, and onViewCreated creates the dialog and application context.
 * onActivityCreated then calls initViewsAndEvents, so subclasses can look views up with $ and use
 * the dialog there. Tapping the status view hides it and reruns requestNet, while showError brings
 * that view back with a message and hides the loading view.
 */
package com.android.lib.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.R;
import com.android.lib.ui.widget.FragmentRootView;
import com.android.lib.ui.widget.listview.PowerStatusView;
import com.android.lib.util.ToastUtils;

public abstract class BaseFragment extends Fragment {

    /**
     * The host activity, set in onCreate and used to build the root view and every launch Intent;
     * it is null before onCreate runs.
     */
    protected Context mContext;
    protected Context mAppContext;
    protected View loadingView;
    protected ImageView left_iv, right_iv;
    protected TextView left_tv, middle_tv, right_tv;
    protected PowerStatusView powerStatusView;
    protected ProgressDialog progressDialog;
    /**
     * The view returned from onCreateView; $(int) searches inside it, so lookups need onCreateView
     * to have run first.
     */
    protected FragmentRootView mRootView;

    /**
     * The subclass's layout resource; onCreateView rejects 0, so every subclass must return a real
     * id.
     */
    protected abstract int getContentViewId();

    /**
     * Empty by default; the root view calls it when the user taps the status view, so subclasses
     * override it to reload their data.
     */
    protected void requestNet() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Fails fast when no layout is given, before any root view is built.
        if (getContentViewId() == 0) {
            throw new IllegalArgumentException("");
        }
        // The anonymous subclass routes the root view's two hooks back to this fragment: the
        // layout id it inflates and the retry tap on the status view.
        mRootView = new FragmentRootView(mContext) {
            @Override
            protected void onClickPowerView(View v) {
                // The status view is hidden before the retry starts, so it no longer covers the
                // content while the new request runs.
                getPowerStatusView().hide();
                BaseFragment.this.requestNet();
            }

            @Override
            protected int getContentViewId() {
                return BaseFragment.this.getContentViewId();
            }
        };
        // Both views are cached here so showError can switch them without further lookups.
        loadingView = mRootView.getLoadingView();
        powerStatusView = mRootView.getPowerStatusView();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is only built here, so a showDialog call before onViewCreated finds it null
        // and does nothing.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在加载...");
        mAppContext = getActivity().getApplicationContext();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the root view and the dialog exist, so subclass setup can use both.
        initViewsAndEvents();
    }

    protected void tip(String tipStr) {
        // Null or empty messages are skipped, so callers can pass a possibly missing server
        // message directly.
        if (!TextUtils.isEmpty(tipStr)) {
            ToastUtils.toast(getActivity(), tipStr);
        }
    }

    protected abstract void initViewsAndEvents();

    /**
     * The result is cast to whatever type the caller assigns, so a wrong target type fails with
     * ClassCastException at the call site.
     */
    protected <T extends View> T $(View v, int resId) {
        return v.findViewById(resId);
    }

    protected <T extends View> T $(int resId) {
        return mRootView.findViewById(resId);
    }

    protected <T extends Activity> void readGo(Class<T> clazz) {
        Intent intent = new Intent(mContext, clazz);
        startActivity(intent);
    }

    protected <T extends Activity> void readGo(Class<T> clazz, int requestCode) {
        Intent intent = new Intent(mContext, clazz);
        startActivityForResult(intent, requestCode);
    }

    protected <T extends Activity> void readGo(Class<T> clazz, Bundle bundle) {
        Intent intent = new Intent(mContext, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The host activity finishes right after the new one starts, so back navigation does not
     * return to this screen.
     */
    protected <T extends Activity> void readGoThenKill(Class<T> clazz) {
        Intent intent = new Intent(mContext, clazz);
        startActivity(intent);
        getActivity().finish();
    }

    protected <T extends Activity> void readGoForData(Class<T> clazz, Bundle bundle) {
        Intent intent = new Intent(mContext, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected <T extends Activity> void readGoForData(Class<T> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(mContext, clazz);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    protected <T extends Activity> void readGoThenKillForData(Class<T> clazz, Bundle bundle) {
        Intent intent = new Intent(mContext, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Any exception from show() is printed and swallowed, so a failed show does not crash the
     * caller.
     */
    protected void showDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Only a dialog that is showing gets dismissed, so calling this repeatedly or before
     * showDialog is harmless.
     */
    protected void hideDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Does nothing when no view in the activity holds focus, because there is no window token to
     * hide the keyboard from.
     */
    protected void hideKeyBroad() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getActivity().getCurrentFocus();
        if (focusView != null) {
            mInputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(),
                    0);
        }
    }

    /**
     * Each title element is shown only when its flag is true, and the two image views also need an
     * id other than -1, which the wrappers below pass for unused slots. For example,
     * initTitleWithBackAndMiddle(icon, "Home") shows the left image with icon and the title
     * "Home", and hides the right image and both side texts.
     */
    protected void initTitle(boolean left_iv_isvisibile,
                             boolean middle_tv_visibile, boolean right_iv_isvisibile,
                             boolean left_tv_isvisibile, boolean right_tv_isvisibile,

                             int left_image,
                             String middle_str,
                             int right_image, String left_str, String right_str
    ) {
        left_iv = $(R.id.left_iv);
        right_iv = $(R.id.right_iv);
        left_tv = $(R.id.left_tv);
        middle_tv = $(R.id.tv_title);
        right_tv = $(R.id.right_tv);

        if (left_iv_isvisibile && left_image != -1) {
            left_iv.setVisibility(View.VISIBLE);
            left_iv.setImageResource(left_image);
        } else {
            left_iv.setVisibility(View.GONE);
        }
        if (middle_tv_visibile) {
            middle_tv.setVisibility(View.VISIBLE);
            middle_tv.setText(middle_str);
        } else {
            middle_tv.setVisibility(View.GONE);
        }
        if (right_iv_isvisibile && right_image != -1) {
            right_iv.setVisibility(View.VISIBLE);
            right_iv.setImageResource(right_image);
        } else {
            right_iv.setVisibility(View.GONE);
        }
        if (left_tv_isvisibile) {
            left_tv.setVisibility(View.VISIBLE);
            left_tv.setText(left_str);
        } else {
            left_tv.setVisibility(View.GONE);
        }

        if (right_tv_isvisibile) {
            right_tv.setVisibility(View.VISIBLE);
            right_tv.setText(right_str);
        } else {
            right_tv.setVisibility(View.GONE);
        }
        // The left image always closes the host activity when tapped, whether or not it was made
        // visible above.
        left_iv.setOnClickListener(v -> getActivity().finish());
    }

    /**
     * Sets the back action only and leaves the left image's visibility and picture as the layout
     * defines them.
     */
    protected void registBack() {
        $(R.id.left_iv).setOnClickListener(v -> getActivity().finish());
    }

    /**
     * @param left_image:返回按钮图片资源id
     * @param middle_str:标题
     * @describe UI:中间标题，左边返回
     */
    protected void initTitleWithBackAndMiddle(int left_image,
                                              String middle_str) {
        initTitle(true, true, false,
                false, false,
                left_image, middle_str, -1, "", "");
    }

    /**
     * @param left_image:返回按钮图片资源id
     * @param middle_str:标题
     * @param right_str:右边标签文本
     * @describe UI:左边按钮，中间标题，右边标签。
     */
    protected void initTitleWithBackAndMiddleAndRightText(int left_image,
                                                          String middle_str, String right_str) {
        initTitle(true, true, false,
                false, true,
                left_image, middle_str, -1, "", right_str);
    }

    /**
     * @param middle_str:标题
     * @param right_str:右边标签文本
     * @describe UI:中间标题，右边标签。
     */
    protected void initTitleWithMiddleAndRightText(String middle_str, String right_str) {
        initTitle(false, true, false,
                false, true,
                -1, middle_str, -1, "", right_str);
    }

    /**
     * @param middle_str:标题
     * @param right_image:右边按钮图片资源id
     * @describe UI:中间标题，右边按钮图片。
     */
    protected void initTitleWithMiddleAndRightImg(String middle_str, int right_image) {
        initTitle(false, true, true,
                false, false,
                -1, middle_str, right_image, "", "");
    }


    /**
     * @param left_str:左边标签文本
     * @param middle_str:标题
     * @param right_str:右边标签文本
     * @describe UI:左边，中间标题，右边标签。
     */
    protected void initTitleWithLeftAndMiddleAndRightText(String left_str,
                                                          String middle_str, String right_str) {
        initTitle(false, true, false,
                true, true,
                -1, middle_str, -1, left_str, right_str);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog window does not outlive the fragment's activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void showError(String error) {
        // String.valueOf turns a null message into the text "null" instead of throwing.
        powerStatusView.setText(String.valueOf(error));
        powerStatusView.show();
        // The loading view is hidden so the error view replaces it rather than sharing the screen
        // with a spinner.
        loadingView.setVisibility(View.GONE);
    }
}
