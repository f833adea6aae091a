/*
 * Count-down timer that can be cancelled and started again.
 */
package com.kulala.staticsfunc.time;

import android.os.CountDownTimer;

public abstract class CountDownTimerMy {
    private final CountDownTimer timer;

    public CountDownTimerMy(long millisInFuture, long countDownInterval) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownTimerMy.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                CountDownTimerMy.this.onFinish();
            }
        };
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }
}
