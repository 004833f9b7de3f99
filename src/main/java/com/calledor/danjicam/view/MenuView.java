/*
 * Builds the settings drawer from R.layout.view_menu and wires every control in the constructor.
 * The watermark box keeps its state in RPreference. The review, Facebook and Instagram rows each
 * send a tracking call on the hosting activity and then open a link, the banner row only opens its
 * link, and the close button calls whatever OnCloseListener has been set.
 */
package com.calledor.danjicam.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.calledor.danjicam.Constants;
import com.calledor.danjicam.R;
import com.calledor.danjicam.base.BaseActivity;

import pyxis.uzuki.live.richutilskt.utils.RPreference;

/**
 * The settings drawer: watermark on/off, review, Facebook, Instagram, the banner and close. It
 * lives in a BaseActivity, which sends the tracking events.
 */
public class MenuView extends FrameLayout {

    private OnCloseListener onCloseListener;

    public MenuView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_menu, this);
        // The context is cast to BaseActivity, so the view can only be built inside one; any other
        // context fails here with a ClassCastException.
        final BaseActivity activity = (BaseActivity) context;

        findViewById(R.id.menuClose).setOnClickListener(v -> {
            // Until setOnCloseListener is called, the close button does nothing.
            if (onCloseListener != null) onCloseListener.onClose();
        });

        // Shows the stored choice; the watermark is on until it is switched off.
        CheckBox watermark = findViewById(R.id.menuWatermark);
        watermark.setChecked(RPreference.getInstance(context).getBoolean(Constants.WATERMARK_ENABLE, true));
        watermark.setOnClickListener(v -> {
            // When the click listener runs, the box has already toggled, so isChecked is the new
            // state; it is stored before the tracking call.
            RPreference.getInstance(context).put(Constants.WATERMARK_ENABLE, watermark.isChecked());
            activity.sendWaterMarkTracking();
        });

        findViewById(R.id.menuReview).setOnClickListener(v -> {
            activity.sendReviewTracking();
            // The store link is the market prefix followed by this app's own package name.
            openLink(Constants.LINK_MARKET + context.getPackageName());
        });
        findViewById(R.id.menuFacebook).setOnClickListener(v -> {
            activity.sendFacebookTracking();
            openLink(Constants.LINK_FACEBOOK);
        });
        findViewById(R.id.menuInstagram).setOnClickListener(v -> {
            activity.sendInstagramTracking();
            openLink(Constants.LINK_INSTAGRAM);
        });
        findViewById(R.id.menuBanner).setOnClickListener(v -> openLink(Constants.LINK_BANNER));
    }

    private void openLink(String link) {
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public interface OnCloseListener {
        void onClose();
    }
}
