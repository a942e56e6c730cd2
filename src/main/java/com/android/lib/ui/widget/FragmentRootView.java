/*
 * Stacks a subclass-chosen content layout, a full-size power status view and a loading view in a
 * FrameLayout, so later children draw over earlier ones. Subclasses supply the layout id and the
 * status-view click handler, and both overlays start hidden behind getters.
 */
package com.android.lib.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.R;
import com.android.lib.ui.widget.listview.PowerStatusView;

/**
 * Root view for fragments: inflates the content layout and overlays a power status view
 * and a hidden loading view on top of it.
 */
public abstract class FragmentRootView extends FrameLayout {

    private final PowerStatusView powerStatusView;
    private final View loadingView;

    public FragmentRootView(@NonNull Context context) {
        this(context, null);
    }

    public FragmentRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FragmentRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This runs before the subclass constructor body, so getContentViewId must not rely on
        // subclass fields.
        inflate(context, getContentViewId(), this);
        powerStatusView = new PowerStatusView(context);
        addView(powerStatusView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        powerStatusView.setOnClickListener(this::onClickPowerView);
        powerStatusView.hide();

        // A null root makes inflate return the inflated view itself rather than this container.
        loadingView = inflate(getContext(), R.layout.dialog_progress, null);
        addView(loadingView);
        // Swallow clicks so touches don't reach the views underneath while loading
        loadingView.setOnClickListener(v -> {
        });
        loadingView.setVisibility(GONE);
    }

    public PowerStatusView getPowerStatusView() {
        return powerStatusView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    protected abstract int getContentViewId();

    /**
     * Receives the status view from the click listener set in the constructor.
     */
    protected abstract void onClickPowerView(View view);
}
