/*
 * Places a 48 dp floating ball in the top-start corner of an activity's content frame; tapping it
 * opens the ball URL from the login reply in a WebDialog. Only one ball view is kept.
 * showRoundView does nothing if the ball is already attached in that same activity; otherwise it
 * removes the old ball and builds a new one. The image comes from the file path stored under
 * full_img, with a drawn circle as the fallback.
 */
package com.mz.sdk.widget.roundview.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mz.libcommon.tools.SpUtils;
import com.mz.sdk.SDKManager;
import com.mz.sdk.dialog.DialogManager;
import com.mz.sdk.dialog.WebDialog;

import java.io.File;

/**
 * 描述：游戏界面左上角的悬浮球，点击打开悬浮球网页
 */
public class RoundView {

    private static volatile RoundView instance;

    private ImageView ballView;

    public static synchronized RoundView getInstance() {
        if (instance == null) {
            instance = new RoundView();
        }
        return instance;
    }

    public void showRoundView(final Activity activity) {
        // The early return keeps repeated calls from rebuilding the view and decoding the bitmap
        // again.
        if (ballView != null && ballView.getContext() == activity && ballView.getParent() != null) {
            return;
        }
        closeRoundView(activity);
        ballView = new ImageView(activity);
        ballView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = (String) SpUtils.getValue("full_img", "");
        // An empty path, a missing file, or a file that BitmapFactory cannot decode (a null
        // result) all lead to the fallback circle.
        Bitmap bitmap = TextUtils.isEmpty(path) || !new File(path).exists() ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            ballView.setImageBitmap(bitmap);
        } else {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.parseColor("#CC3F8CFF"));
            ballView.setImageDrawable(circle);
        }
        ballView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read at tap time, so it comes from the login reply current at that
                // moment.
                new WebDialog(activity).setUrl(SDKManager.getInstance().getLoginBean().data.ball.url).showDialog();
            }
        });
        // 48 dp at density 3 gives a 144 px square.
        int size = DialogManager.dp(activity, 48);
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(ballView, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START));
    }

    public void closeRoundView(Activity activity) {
        if (ballView != null && ballView.getParent() != null) {
            ((ViewGroup) ballView.getParent()).removeView(ballView);
        }
        // Cleared even when the view was not attached, so the next show always builds a fresh
        // view.
        ballView = null;
    }
}
