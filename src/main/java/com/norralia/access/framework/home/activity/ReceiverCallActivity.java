/*
 * Shows a waiting screen whose text cycles through one, two and three dots each second. The screen
 * closes when either the open icon or the close icon is tapped. The ticking subscription is kept
 * in a composite so onDestroy can cut it off.
 */
package com.norralia.access.framework.home.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norralia.access.R;
import com.norralia.access.base.activity.BaseAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 此类暂时没用，开锁时的弹弹框，似乎没用，有待确定
 * 接电话，等待开锁确认
 */
@Deprecated
public class ReceiverCallActivity extends BaseAppCompatActivity {

    @BindView(R.id.tv)
    TextView tv;
    String[] dots = {".","..","..."};
    private CompositeDisposable mCompositeDisposable;

    @Override
    protected void initViewsAndEvents() {
        mCompositeDisposable = new CompositeDisposable();
        // The first tick comes after 1000 ms, then one every 1000 ms. Ticks are produced on the io
        // scheduler and handled on the main thread.
        Disposable disposable = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())               //在新线程生产事件
                .observeOn(AndroidSchedulers.mainThread())      //在主线程接受事件
                .subscribe(aLong -> {
                    // The null check covers a tick that reaches the main thread after the view
                    // field has been cleared.
                    if (tv != null) {
                        // interval emits 0, 1, 2, and so on, so the index cycles through 0, 1 and
                        // 2. For example, tick 4 gives 4 % 3 = 1, which shows "..".
                        tv.setText(dots[(int) (aLong % dots.length)]);
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes the ticking subscription and leaves the composite usable.
        if (!mCompositeDisposable.isDisposed()) { //在activity执行onDestroy时执行mCompositeDisposable.clear()，切断上下游联系
            mCompositeDisposable.clear();
        }
    }

    @Override
    public boolean isNeedTitle() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_receiver_call;
    }

    @OnClick({R.id.imgOpen, R.id.imgClose})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgOpen:
            // Both icons only finish the screen; neither sends any response.
            case R.id.imgClose:
                finish();
                break;
        }
    }

    @Override
    protected int setNavigationBarColor() {
        return getResources().getColor(R.color.white);
    }
}
