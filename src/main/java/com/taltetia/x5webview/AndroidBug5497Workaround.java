/*
 * Sets the root content view's height to the visible window area whenever layout changes, so the
 * content shrinks when a soft keyboard covers part of a full-screen window. assistActivity must
 * run after setContentView, because the constructor takes the first child of android.R.id.content.
 */
package com.taltetia.x5webview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 描述：全屏界面弹出软键盘时内容不会缩小，让内容高度跟随可见窗口区域
 */
public class AndroidBug5497Workaround {

    private final View content;
    private int lastHeight;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout root = activity.findViewById(android.R.id.content);
        content = root.getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        });
    }

    private void resizeContent() {
        Rect frame = new Rect();
        content.getWindowVisibleDisplayFrame(frame);
        // The bottom edge of the visible frame becomes the height: on a 2000 px screen with an 800
        // px keyboard, the bottom is 1200, so the view gets 1200.
        int height = frame.bottom;
        // Comparing with lastHeight stops requestLayout from re-triggering this listener without
        // end, since each layout pass fires it again.
        if (height != lastHeight) {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            params.height = height;
            content.requestLayout();
            lastHeight = height;
        }
    }
}
