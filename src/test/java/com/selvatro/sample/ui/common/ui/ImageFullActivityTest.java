/*
 * Checks the full-screen image view: an image loaded from the server under a toolbar that shows
 * the title, a two-finger spread that enlarges the image matrix, and a tap on the toolbar that
 * finishes the screen. The touch helper builds each two-pointer event with both fingers at the
 * same height.
 */
package com.selvatro.sample.ui.common.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;

import com.selvatro.sample.R;
import com.selvatro.sample.ServerTest;
import com.selvatro.sample.views.TouchImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ImageFullActivityTest extends ServerTest {

    /** Two fingers on a line through the middle, spread apart from it on each side. */
    private static MotionEvent touch(int action, float spread) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            ids[i].id = i;
            // Pointer 0 sits left of x 240 and pointer 1 right of it; a spread of 50 puts them at
            // 190 and 290, 100 px apart.
            at[i].x = 240 + (i == 0 ? -spread : spread);
            at[i].y = 400;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; the meta, button, device, edge, source
        // and flag values are zero, and both precisions are 1.
        return MotionEvent.obtain(now, now, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void showsTheImageUnderTheTitleZoomsAndATapOnTheBarCloses() {
        Intent intent = new Intent(view, ImageFullActivity.class).putExtra("extTitle", "Lily")
                .putExtra("extImageUrl", server.baseUrl() + "files/seed-user-10001.png");
        ImageFullActivity screen = Robolectric.buildActivity(ImageFullActivity.class, intent).setup().get();
        TouchImageView image = screen.findViewById(R.id.img);
        // Up to 50 steps of 200 ms, or 10 s of looper time, for the download.
        for (int wait = 0; wait < 50 && image.getDrawable() == null; wait++) {
            run(200);
        }
        assertNotNull(image.getDrawable());
        Toolbar bar = screen.findViewById(R.id.toolbar);
        assertEquals("Lily", bar.getTitle().toString());

        // mapRadius(1) gives the matrix's scale, so the ratio checked below measures the zoom.
        float before = image.getImageMatrix().mapRadius(1);
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50));
        // The pointer index in the action's upper bits marks pointer 1 as the second finger going
        // down.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50));
        // The finger distance grows from 120 to 300 px against 100 px at the start, three times as
        // far apart; the check asks only for more than 1.5 times the scale.
        for (int spread = 60; spread <= 150; spread += 10) {
            image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, spread));
        }
        assertTrue(image.getImageMatrix().mapRadius(1) > before * 1.5f);

        tap(bar);
        assertTrue(screen.isFinishing());
    }
}
