/*
 * Shows a full-screen splash image from the first name listed under the "splash_bg" asset folder,
 * then hands control to the subclass through onSplashStop. onCreate builds the view tree in code,
 * decodes the bitmap and posts onSplashStop to the main looper 2000 ms later. If the folder lists
 * nothing, or listing or opening throws IOException, onSplashStop runs at once and no timer is
 * posted, so it runs once on either path. Whenever the window regains focus, onWindowFocusChanged
 * reapplies the immersive system UI flags.
 */
package com.mz.libcommon;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 描述：SDK启动界面，显示assets/splash_bg中的第一张图片，2秒后回调onSplashStop
 */
public abstract class SdkSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView is called further down, or
        // Android throws; the full-screen flag is set here for the same reason.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        FrameLayout rootLayout = new FrameLayout(this);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootParams);

        ImageView imageView = new ImageView(this);
        // FIT_XY stretches the bitmap to the view's size in both directions, so the image's aspect
        // ratio is not kept.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        rootLayout.addView(imageView);
        setContentView(rootLayout);

        InputStream is = null;
        AssetManager am = getAssets();
        try {
            // files[0] is whichever name list returns first; any other files in the folder are
            // ignored.
            String[] files = am.list("splash_bg");
            if (files.length > 0) {
                is = getResources().getAssets().open("splash_bg/" + files[0]);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                imageView.setImageBitmap(bitmap);
            } else {
                // With an empty folder the splash ends immediately and the method returns before
                // the delayed callback is posted.
                onSplashStop();
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            onSplashStop();
            return;
        }

        // This runs only after a bitmap was set, and fires onSplashStop 2000 ms later on the main
        // thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, 2000);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are applied only on gaining focus, so they are restored each time the activity
        // returns to the foreground or a dialog closes.
        if (hasFocus) {
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }

    /**
     * Subclass hook called exactly once from onCreate, either at once on failure or after the 2
     * second delay.
     */
    public abstract void onSplashStop();
}
