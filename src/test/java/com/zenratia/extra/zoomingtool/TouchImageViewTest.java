/*
 * Drives a TouchImageView with synthetic finger events under Robolectric and checks its pinch zoom
 * and drag panning. Before each test a 100×100 bitmap is shown in a view measured and laid out at
 * exactly 400×400, and a listener counts reported moves. The event helper builds multi-pointer
 * MotionEvents stamped from one ever-growing clock, and pinch and drag each send a whole gesture
 * from first down to last up. The tests expect zoom to stay between 1 and 3, and the zoomed rect,
 * given in fractions of the picture, to stop at the picture's edges.
 */
package com.zenratia.extra.zoomingtool;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {
    /**
     * Static, so it is shared across tests and only grows; each event is later than the one
     * before, and each gesture gets a new down time.
     */
    private static long clock = 10_000;
    private TouchImageView view;
    /**
     * JUnit 4 makes a new test instance per test, so this count starts at 0 in each test.
     */
    private int moves;

    @Before
    public void layOutPicture() {
        view = new TouchImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // Measure and layout give the view its 400×400 size; pinch centres on getWidth and
        // getHeight, and drag starts at 200,200, the middle.
        int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, 400, 400);
        view.setOnTouchImageViewListener(() -> moves++);
    }

    /**
     * xy holds one x,y pair per pointer, so n = xy.length / 2 pointers with ids 0 to n-1. Each
     * call moves the clock 20 ms on and uses it as the event time, with down as the gesture's down
     * time; meta, button, device, edge, source and flags are 0, and the precisions are 1.
     */
    private static MotionEvent event(long down, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        clock += 20;
        return MotionEvent.obtain(down, clock, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Two fingers on a horizontal line through the centre, their distance going from one span to
     * the other in steps of 40 px: more than the span slop, so every move is a scale, not a drag.
     */
    static void pinch(View v, float fromSpan, float toSpan) {
        // The 1000 ms jump keeps this gesture apart in time from the events of any earlier
        // gesture.
        clock += 1000;
        long down = clock;
        float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
        // Puts pointer index 1 in the action's index bits, so POINTER_DOWN and POINTER_UP refer to
        // the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        v.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, cx - fromSpan / 2, cy));
        // For 200 to 400 this gives round(200 / 40) = 5 steps: spans 200, 240, 280, 320, 360, 400,
        // where step 0 is the second finger's down at the starting span.
        int steps = Math.round(Math.abs(toSpan - fromSpan) / 40);
        for (int step = 0; step <= steps; step++) {
            float half = (fromSpan + (toSpan - fromSpan) * step / steps) / 2;
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | second : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(event(down, action, cx - half, cy, cx + half, cy));
        }
        // The second finger lifts first, then the first one, both at the final span.
        v.dispatchTouchEvent(event(down, MotionEvent.ACTION_POINTER_UP | second, cx - toSpan / 2, cy, cx + toSpan / 2, cy));
        v.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, cx - toSpan / 2, cy));
    }

    private void drag(float dx, float dy) {
        clock += 1000;
        long down = clock;
        // A single move from the view's centre, so the whole offset arrives in one event.
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, 200, 200));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, 200 + dx, 200 + dy));
        view.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, 200 + dx, 200 + dy));
    }

    @Test
    public void pinchOutZoomsInAndReportsMove() {
        pinch(view, 200, 400);
        assertTrue(view.getCurrentZoom() > 1.5f);
        assertTrue(view.isZoomed());
        assertTrue(moves > 0);
    }

    @Test
    public void pinchZoomStaysBetweenOneAndThree() {
        // A 200 to 2000 pinch (45 steps) asks for about 10×, so the assertion expects the zoom
        // held at 3. The reverse pinch expects exactly 1 and no longer zoomed.
        pinch(view, 200, 2000);
        assertEquals(3f, view.getCurrentZoom(), 1e-4f);
        pinch(view, 2000, 200);
        assertEquals(1f, view.getCurrentZoom(), 0f);
        assertFalse(view.isZoomed());
    }

    @Test
    public void dragFarBeyondEdgeStopsAtPictureEdge() {
        pinch(view, 200, 400);
        // part is the fraction of the picture seen across at this zoom; below 0.8 leaves room to
        // pan.
        float part = 1 / view.getCurrentZoom();
        assertTrue(part < 0.8f);

        // A 5000 px drag right and down goes far past any edge, so the shown rect is expected at
        // the top-left corner with its size unchanged.
        drag(5000, 5000);
        RectF shown = view.getZoomedRect();
        assertEquals(0f, shown.left, 1e-4f);
        assertEquals(0f, shown.top, 1e-4f);
        assertEquals(part, shown.width(), 1e-4f);
        assertEquals(part, shown.height(), 1e-4f);

        // The opposite drag is expected to leave the rect at the bottom-right corner, still part
        // wide and high.
        drag(-5000, -5000);
        shown = view.getZoomedRect();
        assertEquals(1f, shown.right, 1e-4f);
        assertEquals(1f, shown.bottom, 1e-4f);
        assertEquals(part, shown.width(), 1e-4f);
        assertEquals(part, shown.height(), 1e-4f);
    }
}
