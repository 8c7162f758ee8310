package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.sdk.BannerListener;

/**
 * Stand-in for IronSource's banner view: a grey strip of the banner's height marked "Ad".
 */
public class IronSourceBannerLayout extends FrameLayout {
    BannerListener listener;

    /**
     * Unlike the IronSource SDK, which fills this layout with an ad from the network, this stub
     * only draws a fixed grey strip marked Ad.
     */
    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight((int) (size.heightDp * activity.getResources().getDisplayMetrics().density));
        TextView label = new TextView(activity);
        label.setText("Ad");
        label.setTextColor(Color.BLACK);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
