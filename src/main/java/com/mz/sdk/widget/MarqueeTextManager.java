/*
 * Shows one scrolling notice bar at the top of an activity's content frame and keeps a reference,
 * so the next call replaces the bar instead of stacking another. The context passed in must be an
 * Activity, because the bar is added to its android.R.id.content frame.
 */
package com.mz.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 描述：游戏界面顶部的滚动公告（跑马灯）
 */
public class MarqueeTextManager {

    private static volatile MarqueeTextManager instance;

    private TextView marqueeView;

    public static synchronized MarqueeTextManager getInstance() {
        if (instance == null) {
            instance = new MarqueeTextManager();
        }
        return instance;
    }

    public void showView(Context context, View.OnClickListener listener, String content) {
        // The previous bar is detached from its current parent, even if that parent belongs to
        // another activity.
        if (marqueeView != null && marqueeView.getParent() != null) {
            ((ViewGroup) marqueeView.getParent()).removeView(marqueeView);
        }
        marqueeView = new TextView(context);
        marqueeView.setText(content);
        marqueeView.setTextColor(Color.WHITE);
        marqueeView.setBackgroundColor(Color.parseColor("#88000000"));
        marqueeView.setSingleLine(true);
        // Marquee scrolling needs a single line, MARQUEE ellipsizing and a selected view; without
        // setSelected(true) the text stays still. A repeat limit of -1 scrolls forever.
        marqueeView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        marqueeView.setMarqueeRepeatLimit(-1);
        marqueeView.setSelected(true);
        marqueeView.setOnClickListener(listener);
        FrameLayout root = ((Activity) context).findViewById(android.R.id.content);
        // Gravity.TOP in the FrameLayout params pins the bar to the top, drawn over the game
        // content.
        root.addView(marqueeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }
}
