/*
 * WebView for the game page, with JavaScript and DOM storage enabled; the one-argument constructor
 * delegates to the two-argument one, so the settings are applied in one place.
 */
package com.taltetia.x5webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 描述：运行网页游戏的WebView，开启JavaScript与DOM存储
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
