/*
 * Asks a server endpoint for a newer app version and shows the update library's dialog when one
 * exists. Both entry points build an UpdateAppManager for a GET to ApiConfig.VERSION_UPDATE and
 * turn the reply's data object into an UpdateAppBean, using isNewer to compare the installed
 * version name with the offered one. checkUpdate uses RetrofitHttpManager and reads
 * android_version, downloadurl, content, packagesize and an enforce flag; checkUpdate2 uses
 * UpdateAppHttpUtil, reads the apk_-prefixed fields, never forces the update and shows a toast
 * when nothing newer exists.
 */
package com.norralia.access.util;

import android.app.Activity;
import android.graphics.Color;

import com.android.lib.sdk.update.UpdateAppHttpUtil;
import com.android.lib.ui.pic.imageupload.util.ToastUtil;
import com.android.lib.util.LogUtils;
import com.android.lib.util.Utils;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.norralia.access.R;
import com.norralia.access.api.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersionUtil {

    /**
     * Compares dotted versions part by part as numbers, so 1.10 is newer than 1.9 and 2.0 is newer
     * than 1.10; a missing part counts as 0.
     */
    private static boolean isNewer(String version, String newVersion) {
        // Each part goes through Integer.parseInt, so both strings must be dot-separated integers;
        // a part with letters, or an empty part, throws NumberFormatException.
        String[] current = version.split("\\."), latest = newVersion.split("\\.");
        // The loop runs to the longer length; for 1.2.3 against 1.3 the first parts match, then 2
        // < 3 at index 1 returns true.
        for (int i = 0; i < Math.max(current.length, latest.length); i++) {
            int have = i < current.length ? Integer.parseInt(current[i]) : 0;
            int offered = i < latest.length ? Integer.parseInt(latest[i]) : 0;
            if (have != offered) return have < offered;
        }
        // Every part matched, so equal versions such as 2.1 and 2.1.0 do not count as an update.
        return false;
    }

    public static void checkUpdate(Activity context) {
        // The Yes or No that parseJson puts in setUpdate is what the library uses to decide
        // whether to call hasNewApp or noNewApp.
        new UpdateAppManager
                .Builder()
                //必须设置，当前Activity
                .setActivity(context)
                //必须设置，实现httpManager接口的对象
                .setHttpManager(new RetrofitHttpManager())
                //必须设置，更新地址
                .setUpdateUrl(ApiConfig.VERSION_UPDATE)
                //全局异常捕获
                .handleException(e -> {
                    //处理升级过程中的异常信息
                    e.printStackTrace();
                })
                .setPost(false)
                .setTopPic(R.drawable.top_8)
                .setThemeColor(Color.parseColor("#FE4F2B"))
                .setUpdateDialogFragmentListener(updateApp -> {
                    //监听弹窗展现和取消
                })
                .build()
                .checkNewApp(new UpdateCallback() {
                    /**
                     * 解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        LogUtils.json("" + json);
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // data is read with optString and parsed again, so this works whether
                            // the server sends an object or a JSON-encoded string; if the field is
                            // missing, the parse throws JSONException.
                            JSONObject versionJsonObject = new JSONObject(jsonObject.optString("data"));
                            String newVersion = versionJsonObject.optString("android_version");
                            // The installed version name goes on the left side of isNewer, so only
                            // a strictly higher server version yields Yes.
                            String version = Utils.getAppVersionName(context);
                            // The constraint is true only when enforce equals 1; optInt gives 0
                            // for a missing or non-numeric value, so by default the update is
                            // optional.
                            updateAppBean
                                    //（必须）是否更新Yes,No
                                    .setUpdate(isNewer(version, newVersion) ? "Yes" : "No")
                                    //（必须）新版本号，
                                    .setNewVersion(newVersion)
                                    //（必须）下载地址
                                    .setApkFileUrl(versionJsonObject.optString("downloadurl"))
                                    //（必须）更新内容
                                    .setUpdateLog(versionJsonObject.optString("content"))
                                    //大小，不设置不显示大小，可以不设置
                                    .setTargetSize(versionJsonObject.optString("packagesize"))
                                    //是否强制更新，可以不设置
                                    .setConstraint(versionJsonObject.optInt("enforce") == 1)
                                    //设置md5，可以不设置
                                    .setNewMd5("new_md5");
                        } catch (JSONException e) {
                            // The exception is only logged; every call that can throw comes before
                            // the setters, so the bean returned below then has none of its fields
                            // set.
                            e.printStackTrace();
                        }
                        return updateAppBean;
                    }

                    /** 有新版本 */
                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // Shows the library's update dialog, styled with the top image and theme
                        // color set on the builder.
                        updateAppManager.showDialogFragment();
                    }

                    /** 网络请求之前 */
                    @Override
                    public void onBefore() {
                    }

                    /** 网络请求之后 */
                    @Override
                    public void onAfter() {
                    }

                    /** 没有新版本 */
                    @Override
                    public void noNewApp(String error) {
                    }
                });
    }

    /**
     * The two checks share nothing beyond isNewer, so a change to the request settings or the
     * dialog styling must be made in both.
     */
    public static void checkUpdate2(Activity context) {
        new UpdateAppManager
                .Builder()
                //必须设置，当前Activity
                .setActivity(context)
                //必须设置，实现httpManager接口的对象
                .setHttpManager(new UpdateAppHttpUtil())
                //必须设置，更新地址
                .setUpdateUrl(ApiConfig.VERSION_UPDATE)
                //全局异常捕获
                .handleException(e -> {
                    //处理升级过程中的异常信息
                    e.printStackTrace();
                })
                .setPost(false)
                .setTopPic(R.drawable.top_8)
                .setThemeColor(Color.parseColor("#FE4F2B"))
                .setUpdateDialogFragmentListener(updateApp -> {
                    //监听弹窗展现和取消
                })
                .build()
                .checkNewApp(new UpdateCallback() {
                    /**
                     * 解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        LogUtils.json("" + json);
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            JSONObject versionJsonObject = new JSONObject(jsonObject.optString("data"));
                            String newVersion = versionJsonObject.optString("version");
                            String version = Utils.getAppVersionName(context);
                            // setConstraint(false) leaves every update offered by this check
                            // skippable.
                            updateAppBean
                                    //（必须）是否更新Yes,No
                                    .setUpdate(isNewer(version, newVersion) ? "Yes" : "No")
                                    //（必须）新版本号，
                                    .setNewVersion(newVersion)
                                    //（必须）下载地址
                                    .setApkFileUrl(versionJsonObject.optString("apk_file_url"))
                                    //（必须）更新内容
                                    .setUpdateLog(versionJsonObject.optString("apk_update_log"))
                                    //大小，不设置不显示大小，可以不设置
                                    .setTargetSize(versionJsonObject.optString("apk_target_size"))
                                    //是否强制更新，可以不设置
                                    .setConstraint(false)
                                    //设置md5，可以不设置
                                    .setNewMd5("new_md5");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return updateAppBean;
                    }

                    /** 有新版本 */
                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        updateAppManager.showDialogFragment();
                    }

                    /** 网络请求之前 */
                    @Override
                    public void onBefore() {
                    }

                    /** 网络请求之后 */
                    @Override
                    public void onAfter() {
                    }

                    /** 没有新版本 */
                    @Override
                    public void noNewApp(String error) {
                        // Unlike the empty noNewApp in checkUpdate, this one tells the user that
                        // the installed version is already current.
                        ToastUtil.showToast(context, "已是最新的版本");
                    }
                });
    }
}
