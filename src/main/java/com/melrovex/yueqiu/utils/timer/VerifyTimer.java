/*
 * Drives a countdown for a verification-code button. Each tick disables the optional Button and
 * shows the whole seconds left followed by "秒". When the countdown finishes, the Button is
 * re-enabled and reads "发送验证码". An optional listener receives the same strings, and start() comes
 * from CountDownTimer.
 */
package com.melrovex.yueqiu.utils.timer;

import android.os.CountDownTimer;
import android.widget.Button;

public class VerifyTimer extends CountDownTimer {

    public interface onTickListener {
        void onTick(String message);

        void onFinish(String message);
    }

    private onTickListener mListener;

    /**
     * Stays null with the two-argument constructor, so then only the listener sees updates.
     */
    private Button showView = null;

    public VerifyTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public VerifyTimer(long millisInFuture, long countDownInterval, Button showView) {
        super(millisInFuture, countDownInterval);
        this.showView = showView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (showView != null) {
            showView.setEnabled(false);
            // Integer division truncates, so 59,800 ms left shows "59秒".
            showView.setText(String.valueOf(millisUntilFinished / 1000) + "秒");
        }
        if (mListener != null) {
            mListener.onTick(String.valueOf(millisUntilFinished / 1000) + "秒");
        }
    }

    @Override
    public void onFinish() {

        if (showView != null) {
            showView.setEnabled(true);
            showView.setText("发送验证码");
        }
        if (mListener != null) {
            mListener.onFinish("发送验证码");
        }
    }

    /**
     * Ticks that fire before a listener is set are not forwarded.
     */
    public void setTickListener(onTickListener listener) {
        mListener = listener;
    }
}
