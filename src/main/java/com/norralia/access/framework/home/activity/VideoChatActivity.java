/*
 * Runs the incoming video call screen. While the call is unanswered it rings, cycles a dot
 * animation every second and closes itself after 60 seconds. Accepting reads the call parameters
 * from the intent, sets up the RTC engine, fetches auth info off the main thread and joins the
 * channel, then shows the local camera preview. Remote users arriving or leaving are reported
 * through the engine callbacks, which attach or clear the remote video. The screen can also send
 * an open-door message over MQTT, and every way out goes through finish(), which returns to the
 * main activity. The isCalled flag and the shared CompositeDisposable link the ringing phase to
 * the timeout and to onDestroy.
 */
package com.norralia.access.framework.home.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.AliRtcEngineNotify;
import com.android.lib.sdk.image.Imageloader;
import com.android.lib.util.LogUtils;
import com.android.lib.util.ToastUtils;
import com.norralia.access.App;
import com.norralia.access.R;
import com.norralia.access.base.activity.BaseAppCompatActivity;
import com.norralia.access.bean.home.OpenDoorMsgBean;
import com.norralia.access.helper.UIHelper;
import com.norralia.access.mqtt.SoundPlayManager;
import com.norralia.access.mqtt.notification.AVChatNotification;
import com.norralia.access.util.videochat.AuthUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.alirtcInterface.AliParticipantInfo;
import org.webrtc.alirtcInterface.AliSubscriberInfo;
import org.webrtc.sdk.SophonSurfaceView;

public class VideoChatActivity extends BaseAppCompatActivity {
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.llReceiver)
    View llReceiver;
    @BindView(R.id.imgBackground)
    ImageView imgBackground;
    @BindView(R.id.llCall)
    View llCall;
    @BindView(R.id.imgLogo)
    ImageView imgLogo;
    /**
     * Holds the dot ticker and the 60-second timeout. It is created in receiverCalling() and
     * cleared in onDestroy().
     */
    private CompositeDisposable mCompositeDisposable;
    /**构造Engine*/
    private AliRtcEngine mAliRtcEngine = null;
    /**
     * Looked up only once the call is accepted, so it stays null while the screen is ringing.
     */
    private SophonSurfaceView mLocalView;
    private AliRtcEngine.AliVideoCanvas mAliVideoCanvas;
    /**
     * Container for the remote surfaces. updateDisplay() fills it and the remote-offline callback
     * empties it.
     */
    FrameLayout mRemoteView;

    /**
     * These four values are filled by readIntentExtras() and passed to the auth request in
     * GetAuthInfoTask.
     */
    private String mChannel;
    private String mPassword;
    private String mDisplayName;
    private String mUrl = null;
    /**
     * Set when the user accepts. The timeout lambda reads it to decide whether to close the
     * screen.
     */
    private boolean isCalled = false;
    private AVChatNotification notifier;

    private int screenWidth;
    private int screenHeight;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick({R.id.imgClose, R.id.imgColse2, R.id.imgOpen, R.id.switchCamera, R.id.imgOpenLock})
    public void onClick(View view) {
        // Ringing stops on every button, whether the user accepts, hangs up or opens the door.
        SoundPlayManager.instance().stop();
        switch (view.getId()) {
            case R.id.imgClose:
                finish();
                break;
            case R.id.imgColse2:
                tip("视频通话结束");
                finish();
                break;
            case R.id.imgOpen:
                // Set before starting the call, so the pending 60-second timer sees the call as
                // answered and leaves it running.
                isCalled = true;
                startVideoChat();
                break;
            case R.id.switchCamera:
                mAliRtcEngine.switchCamera();
                break;
            case R.id.imgOpenLock:
                oneKeyOpenDoor();
                break;
            default:
                break;
        }
    }

    /**
     * 一键开门
     */
    public void oneKeyOpenDoor() {
        if (App.getInstance().getUserInfoBean() == null
                || TextUtils.isEmpty(App.getInstance().getDeviceID())) {
            tip("设备号为空");
            return;
        }
        OpenDoorMsgBean openDoorMsgBean = new OpenDoorMsgBean();
        openDoorMsgBean.setDeviceID(App.getInstance().getDeviceID());
        openDoorMsgBean.setMsgType("openDoor");
        openDoorMsgBean.setTelphone(App.getInstance().getUserInfoBean().getUser_login());
        // With no MQTT client the message is simply not sent, and no tip is shown.
        if (App.getInstance().getMqttMsg() != null) {
            App.getInstance().getMqttMsg().sendMsg(openDoorMsgBean);
        }
    }

    @Override
    protected void initViewsAndEvents() {
        receiverCalling();
        notifier = new AVChatNotification(this);
        mDisplayName = getIntent().getStringExtra("displayName");
        // The display name from the intent is passed as both arguments to the notification.
        notifier.init(mDisplayName, mDisplayName);
        // With an empty avatar the layout's default logo and background stay in place. Otherwise
        // the same URL is loaded as a round logo and as a blurred background.
        if (!TextUtils.isEmpty(App.getInstance().getUserInfoBean().getAvatar())) {
            Imageloader.loadRound(mContext, App.getInstance().getUserInfoBean().getAvatar(), imgLogo, R.drawable.header);
            Imageloader.loadBlurTransformation(mContext, App.getInstance().getUserInfoBean().getAvatar(), imgBackground);
        }

        //60秒内未接听则关闭页面
        Disposable timeout = Observable.timer(60, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aLong) -> {
                    // The timer emits once, 60 seconds after subscription, on the main thread. If
                    // the user accepted at 20 s, isCalled is true and nothing happens; otherwise
                    // the screen closes.
                    if (!isCalled) {
                        finish();
                    }
                });
        // Registering it lets onDestroy() cancel the timer when the screen closes earlier.
        mCompositeDisposable.add(timeout);
    }

    @Override
    public void setContentView(int layoutResID) {
        // These flags let the call screen appear over the lock screen, wake the display and keep
        // it on. They are set as the layout is applied.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );
        super.setContentView(layoutResID);
    }


    /**
     * 启动视频通话
     */
    private void startVideoChat() {
        // Swaps the incoming-call panel for the in-call panel.
        llCall.setVisibility(View.GONE);
        llReceiver.setVisibility(View.VISIBLE);

        mLocalView = findViewById(R.id.local_view);
        mRemoteView = findViewById(R.id.remote_view);
        // Order matters. The auth task started in initRtcEngine() reads the fields set here, and
        // startPreview() uses the engine created by initRtcEngine().
        readIntentExtras();
        initRtcEngine();
        startPreview();
    }

    /**
     * 接听来电
     */
    private void receiverCalling() {
        mCompositeDisposable = new CompositeDisposable();
        // Emits 0, 1, 2, … once per second, starting one second after subscription. Each value
        // picks dots[aLong % 3], so aLong = 4 gives 4 % 3 = 1, which is "..".
        Disposable ticker = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aLong) -> {
                    // A tick that arrives when the text view is not bound is skipped.
                    if (tv != null)
                        tv.setText(dots[(int) (aLong % dots.length)]);
                });
        mCompositeDisposable.add(ticker);
        // Ringing starts here and is stopped by any button in onClick() or by onDestroy().
        SoundPlayManager.instance().play(SoundPlayManager.RingerTypeEnum.RING);
    }

    /**
     * Animation frames, indexed by the ticker count modulo their length.
     */
    String[] dots = new String[]{".", "..", "..."};

    @Override
    public boolean isNeedTitle() {
        // The call screen has no title bar.
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_video_chat;
    }

    private void initRtcEngine() {
        // Set before the engine instance is obtained.
        AliRtcEngine.setH5CompatibleMode(1);
        // Obtained with the application context. The instance is released and nulled in
        // onDestroy().
        mAliRtcEngine = AliRtcEngine.getInstance(getApplicationContext());
        // 监听回调
        mAliRtcEngine.setRtcEngineEventListener(mEventListener);
        mAliRtcEngine.setRtcEngineNotify(mEngineNotify);

        // The join itself happens in the task's onPostExecute once the auth info is back.
        GetAuthInfoTask authInfoTask = new GetAuthInfoTask();
        authInfoTask.execute();
    }

    private void requestAuthInfo(String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            AliRtcAuthInfo userInfo = new AliRtcAuthInfo();
            userInfo.setAppid(jsonObj.getJSONObject("data").getString("appid"));
            userInfo.setNonce(jsonObj.getJSONObject("data").getString("nonce"));
            userInfo.setTimestamp(jsonObj.getJSONObject("data").getInt("timestamp"));
            userInfo.setUserId(jsonObj.getJSONObject("data").getString("userid"));
            JSONArray array = jsonObj.getJSONObject("data").getJSONArray("gslb");
            String[] gslb = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                gslb[i] = array.getString(i);
            }
            userInfo.setGslb(gslb);
            userInfo.setToken(jsonObj.getJSONObject("data").getString("token"));
            userInfo.setSession("");
            LogUtils.d("result parsed");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("result" + e);
        }
    }

    /**
     * doInBackground makes the auth request with the display name, password, channel and URL.
     * onPostExecute runs on the main thread and joins only if the engine still exists and auth
     * info came back. A null result means no join and no message to the user.
     */
    public class GetAuthInfoTask extends AsyncTask<String, String, AliRtcAuthInfo> {

        @Override
        protected AliRtcAuthInfo doInBackground(String... strings) {
            //从服务器获取info信息
            return AuthUtils.getPassportFromAppServer(mDisplayName,
                    mPassword, mChannel, mUrl);
        }

        @Override
        protected void onPostExecute(AliRtcAuthInfo authInfo) {
            super.onPostExecute(authInfo);
            if (null != mAliRtcEngine && null != authInfo) {
                //加入频道
                mAliRtcEngine.joinChannel(authInfo, mDisplayName);
            }
        }
    }

    /**
     * Of these callbacks, only the join and subscribe results do anything, each by showing a toast
     * with its result code.
     */
    private AliRtcEngineEventListener mEventListener = new AliRtcEngineEventListener() {
        @Override
        public void onPublishResult(int result, String track) {
        }

        @Override
        public void onUnpublishResult(int result) {

        }

        @Override
        public void onNetworkQualityChanged(AliRtcEngine.AliRtcNetworkQuality networkQuality) {

        }

        @Override
        public void onOccurError(int error) {

        }

        @Override
        public void onOccurWarning(int warn) {

        }

        @Override
        public void onJoinChatResult(int result) {
            // showToast() posts to the UI thread itself, so it can be called from any thread.
            showToast("joinChat result " + result);
        }

        @Override
        public void onLeaveChatResult(int result) {

        }

        @Override
        public void onSubscribeResult(String uid, int result, AliRtcEngine.AliRtcVideoTrack videoTrack, AliRtcEngine.AliRtcAudioTrack audioTrack) {
            showToast("onSubscribe result " + result);
        }

        @Override
        public void onUnsubscribeResult(int result, String uid) {

        }
    };

    /**
     * Of these notifications, only user online, user offline and remote track available act. The
     * rest are empty.
     */
    private AliRtcEngineNotify mEngineNotify = new AliRtcEngineNotify() {
        @Override
        public void onRemoteUserOnLineNotify(String uid) {
            showToast("userOnLine result " + uid);
        }

        @Override
        public void onRemoteUserOffLineNotify(String uid) {
            showToast("userOffLine result " + uid);
            // Both toasts are posted to the UI thread through showToast().
            showToast("对方已挂断~~~");
            // The remote video is cleared right away. The screen closes 800 ms later through
            // finish(), which returns to the main activity.
            runOnUiThread(() -> {
                mRemoteView.removeAllViews();
                App.getMainHandler().postDelayed(() -> finish(), 800);
            });

        }

        @Override
        public void onRemoteUserUnPublish(AliRtcEngine aliRtcEngine, String uid) {

        }

        @Override
        public void onSubscribeChangedNotify(String uid, AliRtcEngine.AliRtcAudioTrack aliRtcAudioTrack, AliRtcEngine.AliRtcVideoTrack aliRtcVideoTrack) {

        }

        @Override
        public void onParticipantSubscribeNotify(AliSubscriberInfo[] aliSubscriberInfos, int count) {

        }

        @Override
        public void onBye(int cause) {

        }

        @Override
        public void onFirstFramereceived(String userId, String userName, String trackId, int fps) {

        }

        @Override
        public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
            // The work is moved to the UI thread before any view is touched.
            runOnUiThread(() -> updateDisplay(uid, videoTrack, audioTrack));
        }

        @Override
        public void onParticipantUnsubscribeNotify(AliParticipantInfo[] aliParticipantInfos, int count) {

        }
    };

    private void startPreview() {
        // The local preview is drawn above the remote surfaces, which updateDisplay() creates with
        // z-order on top set to false.
        mLocalView.setZOrderMediaOverlay(true);
        mLocalView.setZOrderOnTop(true);
        mAliVideoCanvas = new AliRtcEngine.AliVideoCanvas();
        mAliVideoCanvas.view = mLocalView;
        mAliVideoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;

        // The local camera track is bound to the canvas before the preview starts, so the first
        // frames render into mLocalView.
        mAliRtcEngine.setLocalViewConfig(mAliVideoCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        // 自动启动视频采集
        mAliRtcEngine.startPreview();
    }


    @Override
    protected void onDestroy() {
        // Cleanup stops the ring, cancels the ticker and timeout, then leaves the channel and
        // destroys the engine.
        super.onDestroy();
        SoundPlayManager.instance().stop();
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
        }
        if (null != mAliRtcEngine) {
            mAliRtcEngine.leaveChannel(1000);
            mAliRtcEngine.destroy();
            // Nulling the engine makes a late GetAuthInfoTask.onPostExecute skip the join, and
            // makes the offline and track callbacks unable to use it.
            mAliRtcEngine = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        screenHeight = dpMetrics.heightPixels;
    }

    /**
     * Reads the call parameters. An absent or empty channel closes the screen.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        mChannel = intent.getStringExtra("channel");
        mPassword = intent.getStringExtra("password");
        mDisplayName = intent.getStringExtra("displayName");
        mUrl = intent.getStringExtra("url");
        if (TextUtils.isEmpty(mChannel)) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Every exit goes through here: the close buttons, the 60-second timeout, a remote hang-up
        // and an empty channel. Each one opens the main activity before this screen closes with a
        // fade.
        UIHelper.showMainActivity(mContext);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.finish();
    }

    /**
     * Back presses are ignored, so the user leaves through the close buttons, the timeout or a
     * remote hang-up.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Safe to call from engine callback threads, since the toast is posted with runOnUiThread.
     */
    final void showToast(final String content) {
        runOnUiThread(() -> ToastUtils.toast(mContext, content));
    }

    /**
     * 远程进图加入后更新
     */
    final void updateDisplay(String uid, AliRtcEngine.AliRtcVideoTrack videoTrack, AliRtcEngine.AliRtcAudioTrack audioTrack) {
        // Builds one new SophonSurfaceView per reported video track for this uid and registers it
        // with the engine. It then replaces whatever mRemoteView held.
        runOnUiThread(() -> {
            AliRtcEngine.AliVideoCanvas remoteVideoCanvas = null;
            AliRtcEngine.AliVideoCanvas remoteVideoCanvasSCreen = null;
            boolean hasCameraStream = false;
            boolean hasScreenStream = false;
            // No video: both canvases stay null, and the only effect is the removeAllViews()
            // below, which blanks the remote area.
            if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo) {
                remoteVideoCanvas = null;
                remoteVideoCanvasSCreen = null;
            } else if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera) {
                if (!hasCameraStream) {
                    remoteVideoCanvas = new AliRtcEngine.AliVideoCanvas();
                    //surfaceView的初始化操作
                    SophonSurfaceView surfaceView = new SophonSurfaceView(VideoChatActivity.this);
                    // Translucent and not on top, so the local preview set on top in
                    // startPreview() stays visible over the remote video.
                    surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                    surfaceView.setZOrderOnTop(false);
                    surfaceView.setZOrderMediaOverlay(false);
                    remoteVideoCanvas.view = surfaceView;
                    remoteVideoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
                    // Binds this surface to the uid's camera track, so the engine renders that
                    // stream into it.
                    mAliRtcEngine.setRemoteViewConfig(remoteVideoCanvas, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                } else {
                    remoteVideoCanvas = null;
                }
            } else if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen) {
                if (!hasScreenStream) {
                    remoteVideoCanvasSCreen = new AliRtcEngine.AliVideoCanvas();
                    //surfaceView的初始化操作
                    SophonSurfaceView surfaceView = new SophonSurfaceView(VideoChatActivity.this);
                    surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                    surfaceView.setZOrderOnTop(false);
                    surfaceView.setZOrderMediaOverlay(false);
                    remoteVideoCanvasSCreen.view = surfaceView;
                    remoteVideoCanvasSCreen.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
                    mAliRtcEngine.setRemoteViewConfig(remoteVideoCanvasSCreen, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
                } else {
                    remoteVideoCanvasSCreen = null;
                }
            } else if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth) {
                if (!hasCameraStream) {
                    remoteVideoCanvas = new AliRtcEngine.AliVideoCanvas();
                    //surfaceView的初始化操作
                    SophonSurfaceView surfaceView = new SophonSurfaceView(VideoChatActivity.this);
                    surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                    surfaceView.setZOrderOnTop(false);
                    surfaceView.setZOrderMediaOverlay(false);
                    remoteVideoCanvas.view = surfaceView;
                    remoteVideoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
                    mAliRtcEngine.setRemoteViewConfig(remoteVideoCanvas, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                } else {
                    remoteVideoCanvas = null;
                }
                if (!hasScreenStream) {
                    remoteVideoCanvasSCreen = new AliRtcEngine.AliVideoCanvas();
                    SophonSurfaceView surfaceView = new SophonSurfaceView(VideoChatActivity.this);
                    surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                    surfaceView.setZOrderOnTop(false);
                    surfaceView.setZOrderMediaOverlay(false);
                    remoteVideoCanvasSCreen.view = surfaceView;
                    remoteVideoCanvasSCreen.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto;
                    mAliRtcEngine.setRemoteViewConfig(remoteVideoCanvasSCreen, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen);
                } else {
                    remoteVideoCanvasSCreen = null;
                }
            }
            // Old surfaces are removed first, so each notification replaces the remote video
            // instead of stacking on it.
            mRemoteView.removeAllViews();
            // Each surface is added at mRemoteView's current width and height.
            if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera) {
                mRemoteView.addView(remoteVideoCanvas.view, mRemoteView.getWidth(), mRemoteView.getHeight());
            } else if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackScreen) {
                mRemoteView.addView(remoteVideoCanvasSCreen.view, mRemoteView.getWidth(), mRemoteView.getHeight());
            } else if (videoTrack == AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackBoth) {
                mRemoteView.addView(remoteVideoCanvas.view, mRemoteView.getWidth(), mRemoteView.getHeight());
                // With both tracks, the screen surface is added second, so it sits above the
                // camera surface in the FrameLayout.
                mRemoteView.addView(remoteVideoCanvasSCreen.view, mRemoteView.getWidth(), mRemoteView.getHeight());
            }

        });
    }
}
