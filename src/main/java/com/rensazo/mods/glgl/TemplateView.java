/*
 * A FrameLayout holding a single TextView, made in the constructor, which shows the headline of
 * the NativeAd passed to setNativeAd and nothing else of the ad.
 */
package com.rensazo.mods.glgl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A slot that shows a native ad: its headline.
 */
public class TemplateView extends FrameLayout {

    private final TextView headline;

    /**
     * Layout inflation calls the (Context, AttributeSet) constructor, so this view can be declared
     * in XML.
     */
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headline = new TextView(context);
        addView(headline);
    }

    public void setNativeAd(NativeAd ad) {
        // ad must not be null.
        headline.setText(ad.getHeadline());
    }
}
