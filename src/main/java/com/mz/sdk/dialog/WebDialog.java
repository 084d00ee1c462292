/*
 * Opens a URL in a full-screen dialog, with a WebView filling the space below a 关闭 button. setUrl
 * must be called before showDialog, which loads the URL and returns the shown dialog so callers
 * can attach listeners to it.
 */
package com.mz.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * 描述：全屏网页弹窗，带“关闭”按钮
 */
public class WebDialog {

    private final Activity activity;
    private String url;

    public WebDialog(Activity activity) {
        this.activity = activity;
    }

    public WebDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    public Dialog showDialog() {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        DialogManager.addButton(root, "关闭", DialogManager.dismissOnClick(dialog));
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the WebView all the height left under the button.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        webView.loadUrl(url);
        // Cancelable, so the back key closes the page just as the 关闭 button does.
        return DialogManager.show(dialog, root, true);
    }
}
