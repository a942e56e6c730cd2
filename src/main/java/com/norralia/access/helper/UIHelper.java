/*
 * Central place for opening screens. Each method builds the Intent or Bundle a target screen reads
 * and starts it, either through the inherited ActivityUtils helpers or by hand when extras or
 * flags are needed. Methods taking a request code start the screen for a result, so the caller's
 * onActivityResult must handle that code, and the Fragment overloads send the result to the
 * fragment rather than its activity. A few entries also manage the back stack through the App
 * instance: closing the login screen once the main screen is reached, and refusing to open a
 * second login screen.
 */
package com.norralia.access.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.android.lib.ui.pic.imgselector.ISNav;
import com.android.lib.ui.pic.imgselector.common.Constant;
import com.android.lib.ui.pic.imgselector.config.ISListConfig;
import com.android.lib.util.ActivityUtils;
import com.norralia.access.App;
import com.norralia.access.api.ApiConfig;
import com.norralia.access.R;
import com.norralia.access.base.activity.BaseAppCompatWebActivity;
import com.norralia.access.framework.home.activity.EditMembersActivity;
import com.norralia.access.framework.home.activity.EditTenantAuthActivity;
import com.norralia.access.framework.home.activity.FeedbackActivity;
import com.norralia.access.framework.home.activity.HomeMembersActivity;
import com.norralia.access.framework.home.activity.MainActivity;
import com.norralia.access.framework.home.activity.MessageInfoActivity;
import com.norralia.access.framework.home.activity.MessageListActivity;
import com.norralia.access.framework.home.activity.PasswordKeyActivity;
import com.norralia.access.framework.home.activity.PayCostActivity;
import com.norralia.access.framework.home.activity.ReceiverCallActivity;
import com.norralia.access.framework.home.activity.TenantAuthActivity;
import com.norralia.access.framework.home.activity.VideoChatActivity;
import com.norralia.access.framework.login.GuideActivity;
import com.norralia.access.framework.login.LoginActivity;
import com.norralia.access.framework.mine.AboutActivity;
import com.norralia.access.framework.mine.ApplyHouseBindingActivity;
import com.norralia.access.framework.mine.ApplyOwnerBindingActivity;
import com.norralia.access.framework.mine.BindingHouseEditActivity;
import com.norralia.access.framework.mine.BindinghouseActivity;
import com.norralia.access.framework.mine.EditNickNameActivity;
import com.norralia.access.framework.mine.FaceCollectActivity;
import com.norralia.access.framework.mine.HouseBindingListActivity;
import com.norralia.access.framework.mine.PersonInfoActivity;
import com.norralia.access.framework.mine.UpdatePhoneActivity;

/**
 * activity跳转工具类
 */

public class UIHelper extends ActivityUtils {
    /**
     * 主页
     *
     * @param context
     */
    public static void showMainActivity(Context context) {
        // The main screen is started before the login screen is closed, so the main screen takes
        // the login screen's place.
        startActivity(context, MainActivity.class);

        App.getInstance().finishActivity(LoginActivity.class);
    }

    /**
     * 登陆页面
     *
     * @param context
     */
    public static void showLoginActivity(Context context) {
        // Opens login only when the App instance holds no login screen, so repeated calls do not
        // stack several login screens.
        if (App.getInstance().findActivity(LoginActivity.class) == null) {
            startActivity(context, LoginActivity.class);
        }
    }

    /**
     * 引导页
     *
     * @param context
     */
    public static void showGuideActivity(Context context) {
        startActivity(context, GuideActivity.class);
    }

    /**
     * 个人信息
     *
     * @param context
     */
    public static void showPersonInfoActivity(Context context) {
        startActivity(context, PersonInfoActivity.class);
    }

    /**
     * 编辑昵称
     *
     * @param fragment
     */
    public static void showEditNickNameActivity(Fragment fragment, String nickName, int requestCode) {
        // The nickname travels under the key nickName, the same key PersonInfoActivity reads back
        // from the result Intent.
        Intent intent = new Intent(fragment.getActivity(), EditNickNameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("nickName", nickName);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 编辑昵称
     *
     * @param context
     */
    public static void showEditNickNameActivity(Activity context, String nickName, int requestCode) {
        // Same as the fragment overload, but the result comes back to this activity's
        // onActivityResult.
        Intent intent = new Intent(context, EditNickNameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("nickName", nickName);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 编辑昵称
     *
     * @param fragment
     */
    public static void showEditNickNameActivity(Fragment fragment, int requestCode) {
        // This variant sends no current nickname, so the editor receives no nickName extra.
        startActivityForResult(fragment, EditNickNameActivity.class, requestCode);
    }

    /**
     * 绑定房屋
     *
     * @param context
     */
    public static void showBindingHouseActivity(Context context) {
        startActivity(context, BindinghouseActivity.class);
    }

    /**
     * 绑定房屋编辑
     *
     * @param context
     * @param bundle
     */
    public static void showBindingHouseEditActivity(Activity context, Bundle bundle, int requestCode) {
        // Passes the caller's bundle along with the request code to the inherited helper, so the
        // calling activity must handle requestCode.
        startActivityForResult(context, BindingHouseEditActivity.class, requestCode, bundle);
    }

    /**
     * 修改手机号码
     *
     * @param context
     */
    public static void showUpdatePhoneActivity(Context context) {
        startActivity(context, UpdatePhoneActivity.class);
    }

    /**
     * 关于页面
     *
     * @param context
     */
    public static void showAboutActivity(Context context) {
        startActivity(context, AboutActivity.class);
    }

    /**
     * The title, URL and bottom-bar flag go under fixed string keys, which the web screen has to
     * read under the same names.
     */
    public static void showWebBrowser(Context context, String title, String url, boolean showBottomBar) {
        Intent intent = new Intent(context, BaseAppCompatWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_TITLE", title);
        bundle.putString("BUNDLE_KEY_URL", url);
        bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", showBottomBar);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Shortcut that opens the web screen with the bottom bar off.
     */
    public static void showWebBrowser(Context context, String title, String url) {
        showWebBrowser(context, title, url, false);
    }

    /**
     * 带屏密码
     *
     * @param context
     */
    public static void showPasswordKeyActivity(Context context) {
        startActivity(context, PasswordKeyActivity.class);
    }

    /**
     * 消息列表
     *
     * @param context
     */
    public static void showMessageListActivity(Context context) {
        startActivity(context, MessageListActivity.class);
    }

    /**
     * 消息详情
     *
     * @param context
     */
    public static void showMessageInfoActivity(Context context, int nid) {
        // nid is stored as an int, so the detail screen has to read it as an int under the key
        // nid.
        Intent intent = new Intent(context, MessageInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("nid", nid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 意见反馈
     *
     * @param context
     */
    public static void showFeedbackActivity(Context context) {
        startActivity(context, FeedbackActivity.class);
    }

    /**
     * 成员列表
     *
     * @param context
     */
    public static void showHomeMembersActivity(Context context) {
        startActivity(context, HomeMembersActivity.class);
    }

    /**
     * 编辑成员列表
     *
     * @param context
     */
    public static void showEditMembersActivity(Context context, String build_id, String cate_id, String cate_name) {
        // Unlike most helpers here, this one puts extras straight on the Intent: the building id,
        // category id and category name, all as strings.
        Intent intent = new Intent(context, EditMembersActivity.class);
        intent.putExtra("build_id", build_id);
        intent.putExtra("cate_id", cate_id);
        intent.putExtra("cate_name", cate_name);
        context.startActivity(intent);
    }

    /**
     * 缴费列表
     *
     * @param context
     */
    public static void showPayCostActivity(Context context) {
        startActivity(context, PayCostActivity.class);
    }

    /**
     * 我的认证列表
     *
     * @param context
     */
    public static void showTenantAuthActivity(Context context) {
        startActivity(context, TenantAuthActivity.class);
    }

    /**
     * 编辑认证
     *
     * @param context
     */
    public static void showEditTenantAuthActivity(Context context, String build_id, String cate_id, String cate_name) {
        // Uses the same three keys as showEditMembersActivity, carried to the tenant-auth editor.
        Intent intent = new Intent(context, EditTenantAuthActivity.class);
        intent.putExtra("build_id", build_id);
        intent.putExtra("cate_id", cate_id);
        intent.putExtra("cate_name", cate_name);
        context.startActivity(intent);
    }

    /**
     * 选择单张图片
     *
     * @param context
     */
    public static void showSelectSinglePic(Context context, int requestCode, boolean needCrop) {
        // Picker set for exactly one picture, with the camera offered and cropping switched by
        // needCrop. Its last two crop arguments are 400 and 400, while the fragment overload uses
        // 200 and 200.
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(false)// 是否多选
                .rememberSelected(true)
                .btnBgColor(ContextCompat.getColor(context, R.color.main_color))// 图片按钮背景色
                .statusBarColor(ContextCompat.getColor(context, R.color.main_color))// 状态栏的颜色
                .backResId(R.drawable.back_pic)// 返回图标ResId
                .title("图片")
                .titleColor(Color.WHITE)
                .titleBgColor(ContextCompat.getColor(context, R.color.main_color))
                .cropSize(1, 1, 400, 400)
                .needCrop(needCrop)// 是否需要裁剪
                .needCamera(true)// 是否拍照
                .maxNum(1)// 最大选择图片数量
                .build();

        // Constant.imageList is reached through the class, so it is shared across picker launches.
        // It is cleared before each launch.
        Constant.imageList.clear();
        ISNav.toListActivity(context, config, requestCode);
    }

    /**
     * 选择单张图片
     *
     * @param fragment
     */
    public static void showSelectSinglePic(Fragment fragment, int requestCode, boolean needCrop) {
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(false)// 是否多选
                .rememberSelected(true)
                .btnBgColor(ContextCompat.getColor(fragment.getActivity(), R.color.main_color))// 图片按钮背景色
                .statusBarColor(ContextCompat.getColor(fragment.getActivity(), R.color.main_color))// 状态栏的颜色
                .backResId(R.drawable.back_pic)// 返回图标ResId
                .title("图片")
                .titleColor(Color.WHITE)
                .titleBgColor(ContextCompat.getColor(fragment.getActivity(), R.color.main_color))
                .cropSize(1, 1, 200, 200)
                .needCrop(needCrop)// 是否需要裁剪
                .needCamera(true)// 是否拍照
                .maxNum(1)// 最大选择图片数量
                .build();

        Constant.imageList.clear();
        // Launching from the fragment makes the picked paths arrive in the fragment's
        // onActivityResult.
        ISNav.toListActivity(fragment, config, requestCode);
    }

    /**
     * 户主认证
     */
    public static void showApplyOwnerBindingActivity(Context context, Bundle bundle) {
        // Both authentication screens receive the caller's bundle through the inherited helper,
        // and neither is started for a result.
        startActivityForBundleData(context, ApplyOwnerBindingActivity.class, bundle);
    }

    /**
     * 租客认证
     */
    public static void showApplyHouseBindingActivity(Context context, Bundle bundle) {
        startActivityForBundleData(context, ApplyHouseBindingActivity.class, bundle);
    }

    /**
     * 租客认证列表
     */
    public static void showHouseBindingListActivity(Context context) {
        startActivity(context, HouseBindingListActivity.class);
    }

    /**
     * 开启视频通话
     * @param context
     * @param channelName
     * @param loginname
     * @param pwd
     */
    public static void startVideoChat(Context context,String channelName,String loginname,String pwd) {
        // SINGLE_TOP reuses a call screen already on top instead of stacking a new one. NEW_TASK
        // lets this start from a non-activity Context such as a service.
        Intent intent = new Intent(context, VideoChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // Channel, display name and password go as separate extras, and the auth URL comes from
        // ApiConfig rather than from the caller.
        intent.putExtra("channel", channelName);
        intent.putExtra("displayName", loginname);
        intent.putExtra("password",pwd);
        intent.putExtra("url", ApiConfig.CALL_AUTH_URL);
        context.startActivity(intent);
    }

    public static void receiverCalling(Context context) {
        // Uses the same flags as startVideoChat, so an incoming-call screen can be started from
        // any Context. No extras are passed.
        Intent intent = new Intent(context, ReceiverCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    /**
     * 人脸采集
     */
    public static void showFaceCollectActivity(Activity context, boolean isNeedUpload, String faceToken, int requestCode) {
        // The flag under isNeedUpload and the token under face are the only extras the face screen
        // receives, and its result returns under requestCode.
        Intent intent = new Intent(context, FaceCollectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNeedUpload", isNeedUpload);
        bundle.putString("face", faceToken);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 人脸采集
     */
    public static void showFaceCollectActivity(Fragment fragment, boolean isNeedUpload, String faceToken, int requestCode) {
        // Fragment variant: the Intent is built on the host activity, but the result is delivered
        // to the fragment.
        Intent intent = new Intent(fragment.getActivity(), FaceCollectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNeedUpload", isNeedUpload);
        bundle.putString("face", faceToken);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }
}
