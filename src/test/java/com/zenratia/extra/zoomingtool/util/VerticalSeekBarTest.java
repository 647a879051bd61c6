/*
 * Checks under Robolectric that touching a VerticalSeekBar sets its progress from the touch's y
 * position, max at the top and 0 at the bottom, and that each change reaches the listener.
 */
package com.zenratia.extra.zoomingtool.util;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerticalSeekBarTest {

    @Test
    public void touchSetsProgressFromMaxAtTopToZeroAtBottom() {
        VerticalSeekBar bar = new VerticalSeekBar(RuntimeEnvironment.getApplication());
        bar.setMax(100);
        // 40 px wide and 200 px tall, so y runs from 0 to 200 along the bar.
        bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 40, 200);
        List<Integer> heard = new ArrayList<>();
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar s, int progress, boolean fromUser) { heard.add(progress); }
            @Override public void onStartTrackingTouch(SeekBar s) { }
            @Override public void onStopTrackingTouch(SeekBar s) { }
        });

        long t = SystemClock.uptimeMillis();
        // obtain(downTime, eventTime, action, x, y, metaState): with x at 20, the middle of the
        // width, the events touch y = 0, 100 and 200. These are expected to give 100, 50 (halfway,
        // 100 of 200 px) and 0.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 0, 0));
        assertEquals(100, bar.getProgress());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, 100, 0));
        assertEquals(50, bar.getProgress());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 200, 0));
        assertEquals(0, bar.getProgress());
        // The listener is expected to hear each of the three values once and in order, the one
        // from ACTION_UP included.
        assertEquals(Arrays.asList(100, 50, 0), heard);
    }
}
