/*
 * Counts once per second from start toward end on a java.util.Timer thread, down when order is 0
 * and up when order is 1. Each new value goes to the callback on that thread; the last call passes
 * false and cancels the timer.
 */
package com.mibelio.utils;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {

    private int start;
    private int end;
    private TimerUtil.TimerCallBack timerCallBack;
    private Timer timer = null;
    private int order = 0; //0倒计时 1正计时

    /**
     * 从start数到end
     *
     * @param order  顺序0 倒数, 1 顺数
     */
    public TimerUtil(int start, int end, int order, TimerCallBack timerCallBack) {
        this.start = start;
        this.end = end;
        this.timerCallBack = timerCallBack;
        this.order = order;
    }

    /**
     * 从start数到end
     */
    TimerUtil(int start, int end, TimerCallBack timerCallBack) {
        this.start = start;
        this.end = end;
        this.timerCallBack = timerCallBack;
    }

    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        // The first tick runs with no delay and already steps past start: counting 10 down to 0
        // reports 9 through 1 with true, then 0 with false.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Any order other than 0 or 1 never calls the callback.
                if (order == 0) {
                    start--;
                    if (start <= end) {
                        timerCallBack.timerCallBack(start, false);
                        stopTimer();
                    } else {
                        timerCallBack.timerCallBack(start, true);
                    }
                } else if (order == 1) {
                    start++;
                    if (start >= end) {
                        timerCallBack.timerCallBack(start, false);
                        stopTimer();
                    } else {
                        timerCallBack.timerCallBack(start, true);
                    }
                }
            }
        }, 0, 1000);
    }

    void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface TimerCallBack {
        void timerCallBack(int second, boolean isRunning);
    }
}
