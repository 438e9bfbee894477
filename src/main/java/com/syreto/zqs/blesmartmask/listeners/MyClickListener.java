/*
 * Tells single taps from double taps. Each press bumps a counter and posts this object to the app
 * Handler after 400 ms. The first run decides from the count, cancels the later posts and resets
 * the counter.
 */
package com.syreto.zqs.blesmartmask.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.syreto.zqs.blesmartmask.MyApplication;

public class MyClickListener implements View.OnTouchListener, Runnable {

    private static int timeout = 400;
    private MyClickCallBack myClickCallBack;

    public MyClickListener(MyClickCallBack myClickCallBack) {
        this.myClickCallBack = myClickCallBack;
    }

    public interface MyClickCallBack {
        public void oneClick();

        public void doubleClick();
    }

    /**
     * 这个是Touch事件中的点击事件
     */
    private int clickCount = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickCount++;
            //使用Handler分发Runable ,因为这个Runable实际上是Handler的成员变量 ,这里也可以使用Thread.sleep(), 但是效果截然不同
            MyApplication.getHandle().postDelayed(this, timeout);
        }
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }

    @Override
    public void run() {
        // Presses at 0 and 200 ms give a count of 2 when the run fires at 400 ms, so doubleClick
        // is called; three or more presses call neither callback.
        if (clickCount == 1) {
            myClickCallBack.oneClick();
        } else if (clickCount == 2) {
            myClickCallBack.doubleClick();
        }
        MyApplication.getHandle().removeCallbacks(this);
        //清零
        clickCount = 0;
    }
}
