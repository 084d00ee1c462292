/*
 * Sends a periodic online-duration report on a main-thread Handler. startReportTimer schedules
 * reportTask one interval ahead, and each run reports and then reschedules itself, so reports
 * repeat every timeIntervalLimit seconds. The chain ends with stopReportTimer or a reply that
 * forbids further play. setReportTimerAvailable(false) makes the next run return without
 * rescheduling; setting it back to true does not resume reports, which takes a new
 * startReportTimer call.
 */
package com.mz.sdk.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.mz.sdk.SDKManager;
import com.mz.sdk.bean.DurationBean;
import com.mz.sdk.constants.SDKConstants;
import com.mz.sdk.dialog.DialogManager;
import com.mz.sdk.interfaces.CallBack;

/**
 * 描述：在线时长上报（防沉迷心跳），每timeIntervalLimit秒上报一次，不可继续游戏时提示并停止
 */
public class ReportOnlineDurationUtil {

    private static volatile ReportOnlineDurationUtil instance;

    //上报间隔（秒）
    public int timeIntervalLimit;

    private Application application;
    private boolean reportTimerAvailable;
    /**
     * Main looper, so the task and any dialog it shows run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            if (!reportTimerAvailable) {
                return;
            }
            report();
            // The max guards against zero or negative values: an interval of 0 waits 1000 ms and
            // 60 waits 60000 ms. The long literal keeps the multiplication in long arithmetic.
            handler.postDelayed(this, Math.max(timeIntervalLimit, 1) * 1000L);
        }
    };

    public static synchronized ReportOnlineDurationUtil getInstance() {
        if (instance == null) {
            instance = new ReportOnlineDurationUtil();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void setReportTimerAvailable(boolean reportTimerAvailable) {
        this.reportTimerAvailable = reportTimerAvailable;
    }

    public void startReportTimer(Activity activity) {
        // Removing the task first keeps repeated start calls from running two chains at once.
        handler.removeCallbacks(reportTask);
        handler.postDelayed(reportTask, Math.max(timeIntervalLimit, 1) * 1000L);
    }

    public void stopReportTimer() {
        handler.removeCallbacks(reportTask);
    }

    private void report() {
        HttpApi.durationStatistics(new CallBack<DurationBean>() {
            @Override
            public void onSuccess(DurationBean answer) {
                SDKManager.getInstance().setDurationBean(answer);
                // The reply is stored even when it is null. Only a successful reply with
                // enter_game false stops the timer; errors and null replies leave it running.
                if (answer != null && answer.code == SDKConstants.Codes.success && !answer.data.enter_game) {
                    stopReportTimer();
                    DialogManager.getInstance().showDurationTips(answer.data.msg);
                }
            }

            @Override
            public void onError(String msg) {
            }
        }, SDKManager.getInstance().getLastUinfo().uname);
    }
}
