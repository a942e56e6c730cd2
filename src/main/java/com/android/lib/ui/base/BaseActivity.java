/*
 * Wraps each subclass layout in a shared frame with an optional title bar, then hands setup to
 * subclasses through template hooks. onCreate runs in a fixed order: intent extras go to
 * getBundleExtras, activity_base is inflated, the title bar is dropped when isNeedTitle returns
 * false, getContentViewId is inflated into fl_content, a loading dialog is prepared, the activity
 * registers with BaseApplication, and initViewsAndEvents runs. The setContentView overrides send
 * all content into fl_content, so a subclass calling setContentView replaces only the inner area.
 * Title-bar presets, navigation shortcuts, loading-dialog toggles, keyboard hiding on touch and
 * status-bar helpers sit on top.
 */
package com.android.lib.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.BaseApplication;
import com.android.lib.R;
import com.android.lib.ui.widget.listview.PowerStatusView;
import com.android.lib.util.KeyBoardUtil;
import com.android.lib.util.ScreenUtils;
import com.android.lib.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.noober.background.BackgroundLibrary;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * 基类
 */
public abstract class BaseActivity extends AutoLayoutActivity {
    //上下文实例
    protected Context mContext;
    protected Context mAppContext;
    /**
     * Filled by the setContentView overrides; it is null until onCreate finds it, so those
     * overrides must not run earlier.
     */
    private FrameLayout fl_content;
    //通用标题
    protected ImageView left_iv, right_iv;
    protected TextView left_tv, middle_tv, right_tv;
    //通用加载动画
    protected ProgressDialog progressDialog;
    private ViewGroup rootView;
    protected View top;
    protected View loadingView;
    protected PowerStatusView powerStatusView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and before any layout below is inflated.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        //竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //界面跳转时界面传值
        Bundle extras = getIntent().getExtras();
        // getBundleExtras runs before any view, mContext or the loading dialog exists, so
        // overrides can only read the bundle.
        if (extras != null)
            getBundleExtras(extras);
        // Calls the framework method directly because fl_content is not found yet and the
        // overrides would fail.
        super.setContentView(R.layout.activity_base);
        fl_content = findViewById(R.id.fl_content);
        rootView = findViewById(R.id.rootView);
        top = findViewById(R.id.top);
        top.setVisibility(isNeedTitle() ? View.VISIBLE : View.GONE);
        powerStatusView = findViewById(R.id.powerStatusView);
        // The title bar is both hidden and removed, so title ids such as R.id.left_iv are no
        // longer found afterwards.
        if (!isNeedTitle()) {
            rootView.removeView(top);
        }
        // Goes through the override, so the subclass layout lands inside fl_content beneath the
        // title bar.
        setContentView(getContentViewId());
        //通用设置
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载...");
        //上下文
        mContext = this;
        //应用上下文实例，防止内存泄露
        mAppContext = this.getApplicationContext();
        //添加到栈
        BaseApplication.getInstance().addActivity(this);
        //初始化视图与事件处理
        initViewsAndEvents();
        // isNeedImmersionBar also gates the destroy call in onDestroy, so an override should
        // return the same value on every call.
        if (isNeedImmersionBar()) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clearing first makes each call replace the inner content, and onContentChanged is raised
        // as the framework does after a content change.
        fl_content.removeAllViews();
        View.inflate(this, layoutResID, fl_content);
        onContentChanged();
    }

    @Override
    public void setContentView(View view) {
        fl_content.removeAllViews();
        fl_content.addView(view);
        onContentChanged();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        fl_content.removeAllViews();
        fl_content.addView(view, params);
        onContentChanged();
    }

    //获取设置上个界面传递过来的数据
    protected void getBundleExtras(Bundle extras) {
    }

    /**
     * 公共标题set
     *
     * @param left_iv_isvisibile  左边图片是否显示
     * @param middle_tv_visibile  中间标题
     * @param right_iv_isvisibile 右边图片
     * @param left_tv_isvisibile  标题左边的文字
     * @param right_tv_isvisibile 标题右边的文字
     * @param left_image          左侧图片
     * @param middle_str          中间标题
     * @param right_image         右侧图片
     * @param left_str            左侧文字
     * @param right_str           右侧文字
     */
    protected void initTitle(boolean left_iv_isvisibile, boolean middle_tv_visibile, boolean right_iv_isvisibile, boolean left_tv_isvisibile, boolean right_tv_isvisibile, int left_image, String middle_str, int right_image, String left_str, String right_str) {
        // Views are looked up on every call; when isNeedTitle is false these ids are gone, the
        // lookups return null and the calls below throw.
        left_iv = $(R.id.left_iv);
        right_iv = $(R.id.right_iv);
        left_tv = $(R.id.left_tv);
        middle_tv = $(R.id.tv_title);
        right_tv = $(R.id.right_tv);
        // -1 means no image, so an image shows only when it is requested and a real resource is
        // given; initTitleWithBackAndMiddle(icon, "T") shows the icon and "T" and hides the other
        // three views.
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
        if (left_tv_isvisibile) {//左侧文字
            left_tv.setVisibility(View.VISIBLE);
            left_tv.setText(left_str);
        } else {
            left_tv.setVisibility(View.GONE);
        }
        if (right_tv_isvisibile) {//右侧文字
            right_tv.setVisibility(View.VISIBLE);
            right_tv.setText(right_str);
        } else {
            right_tv.setVisibility(View.GONE);
        }
        // Attached even when left_iv is hidden; a view set to GONE receives no taps.
        left_iv.setOnClickListener((v) -> {
            finish();
        });
    }

    /**
     * Same back handler as initTitle, without touching visibility or text.
     */
    protected void registBack() {
        findViewById(R.id.left_iv).setOnClickListener((v) -> {
            finish();
        });
    }

    /**
     * 返回子view
     *
     * @param id
     * @param <T>
     * @return
     */
    protected <T extends View> T $(View v, int id) {
        // The cast to T is unchecked, so choosing the wrong T throws ClassCastException where the
        // caller assigns the result.
        return v.findViewById(id);
    }

    /**
     * 成员变量 　让代码更简洁
     *
     * @param id
     * @param <T>
     * @return
     */
    protected <T extends View> T $(int id) {
        return findViewById(id);
    }

    /**
     * Null or empty text shows nothing.
     */
    protected void tip(String tipStr) {
        if (!TextUtils.isEmpty(tipStr)) {
            ToastUtils.toast(this, tipStr);
        }
    }

    protected void initTitleWithBackAndMiddle(int left, String title) {
        initTitle(true, true, false, false, false, left, title, -1, "", "");
    }

    protected void initTitleWithBackAndMiddleAndRightText(int left, String title, String right) {
        initTitle(true, true, false, false, true, left, title, -1, "", right);
    }

    protected void initTitleWithMiddleAndRightText(String title, String right) {
        // Left image -1 and left flag false: only the title and right text show.
        initTitle(false, true, false, false, true, -1, title, -1, "", right);
    }

    protected void initTitleWithLeftAndMiddleAndRightText(String left, String title, String right) {
        initTitle(false, true, false, true, true, -1, title, -1, left, right);
    }

    protected void initTitleWithMiddleAndRightImg(String title, int right) {
        initTitle(false, true, true, false, false, -1, title, right, "", "");
    }

    /**
     * Overload of the version above that also shows the left image.
     */
    protected void initTitleWithMiddleAndRightImg(int left, String title, int right) {
        initTitle(true, true, true, false, false, left, title, right, "", "");
    }

    protected void hideKeyBroad() {
        KeyBoardUtil.hideKeyBoard(this);
    }

    protected void showKeyBroad() {
        KeyBoardUtil.showKeyBoard(this);
    }

    /**
     * 界面之间跳转
     * 不带数据不关闭当前页面
     *
     * @param clazz
     */
    protected <T extends Activity> void readGo(Class<T> clazz) {
        // Uses mContext, which is assigned in onCreate, so this works only after onCreate.
        Intent intent = new Intent(mContext, clazz);
        startActivity(intent);
    }

    /**
     * 不带数据不关闭当前页面
     *
     * @param clazz
     */
    protected <T extends Activity> void readGo(Class<T> clazz, int requestCode) {
        Intent intent = new Intent(mContext, clazz);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 界面之间跳转
     * 不带数据关闭当前页面
     *
     * @param clazz
     */
    protected <T extends Activity> void readGoThenKill(Class<T> clazz) {
        Intent intent = new Intent(mContext, clazz);
        startActivity(intent);
        // Goes through the finish override below, so the activity leaves the BaseApplication list
        // too.
        finish();
    }

    /**
     * 带数据不关闭当前页面
     *
     * @param clazz
     */
    protected <T extends Activity> void readGoForData(Class<T> clazz, Bundle bundle) {
        Intent intent = new Intent(mContext, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 带数据不关闭当前页面
     *
     * @param clazz
     */
    protected <T extends Activity> void readGoForData(Class<T> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(mContext, clazz);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 带数据关闭当前页面
     *
     * @param clazz
     */
    protected <T extends Activity> void readGoThenKillForData(Class<T> clazz, Bundle bundle) {
        Intent intent = new Intent(mContext, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    protected void showDialog() {
        try {
            // The isShowing check avoids showing twice; any exception is printed and not rethrown.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void hideDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters from BaseApplication before the framework finish runs.
     */
    @Override
    public void finish() {
        //从栈中移除
        BaseApplication.getInstance().removeActivity(this);
        super.finish();
    }

    /**
     * 设置点击事件
     */
    public void click(@IdRes int id, View.OnClickListener onClickListener) {
        // A missing id yields null and setOnClickListener throws.
        View view = $(id);
        view.setOnClickListener(onClickListener);
    }

    /**
     * 设置点击事件
     */
    public void click(View view, View.OnClickListener onClickListener) {
        view.setOnClickListener(onClickListener);
    }

    /**
     * 界面初始化
     *
     * @return 布局资源id
     */
    protected abstract int getContentViewId();


    /**
     * 点击空白区域收起键盘
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a view holds focus, the touch is consumed and the result of hiding the keyboard is
        // returned, so super is skipped; this only sees touches that no child view consumed.
        if (this.getCurrentFocus() != null) {// 得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
            //点击屏幕空白区域隐藏输入法键盘
            InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);//获得输入法对象
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }


    @SuppressLint("NewApi")
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 初始化视图与事件处理
     */
    protected abstract void initViewsAndEvents();

    protected void initStatusBar() {
        // Paints a main_color bar the height of the status bar into the decor view and lets the
        // first content child fit system windows so content sits below it; call it after the
        // content is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //19
            Window window = this.getWindow();
            //设置颜色标题栏不改变状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //获取状态栏高度
            int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
            //添加自定义的颜色状态栏
            View rectView = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            rectView.setLayoutParams(params);
            rectView.setBackgroundColor(ContextCompat.getColor(this, R.color.main_color));
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            decorView.addView(rectView);
            //让内容布局为状态栏留出空间
            ViewGroup parent = findViewById(android.R.id.content);
            // The cast requires the first child of the content frame to be a ViewGroup.
            ViewGroup firstChild = (ViewGroup) parent.getChildAt(0);
            firstChild.setFitsSystemWindows(true);
            firstChild.setClipToPadding(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the loading dialog does not outlive the activity window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (isNeedImmersionBar()) {
            ImmersionBar.with(this).destroy();
        }
    }

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Hook: return false to skip ImmersionBar in both onCreate and onDestroy.
     */
    public boolean isNeedImmersionBar() {
        return true;
    }

    /**
     * Hook: return false to hide and remove the title bar; titles set through initTitle then
     * cannot be used.
     */
    public boolean isNeedTitle() {
        return true;
    }

    protected void showError(String error) {
        // String.valueOf turns null into the text "null"; loadingView is never assigned in this
        // class, so only a subclass can set it for hiding.
        powerStatusView.setText(String.valueOf(error));
        powerStatusView.show();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
