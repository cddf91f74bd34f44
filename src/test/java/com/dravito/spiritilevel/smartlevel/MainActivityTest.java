/*
 * Checks MainActivity's accelerometer readout, ball positions and colours, touch hold and pause by
 * feeding shadow sensor events and reading its views directly. Each test starts a fresh resumed
 * activity with a registered accelerometer. send delivers one reading with z fixed at 9.8 and then
 * idles the main looper, so every assertion sees the state after that reading.
 */
package com.dravito.spiritilevel.smartlevel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    SensorManager sensorManager;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() {
        sensorManager = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void send(float x, float y) {
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(activity.acc_sensor,
                new float[]{x, y, 9.8f}).build());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void assertAngles(String x, String y) {
        assertEquals(x, activity.angle_x.getText().toString());
        assertEquals(y, activity.angle_y.getText().toString());
    }

    private void assertBalls(int horizontal, int vertical, int center) {
        assertEquals(horizontal, shadowOf(activity.horiz_ball.getDrawable()).getCreatedFromResId());
        assertEquals(vertical, shadowOf(activity.vert_ball.getDrawable()).getCreatedFromResId());
        assertEquals(center, shadowOf(activity.center_ball.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void readoutShowsFirstReadingThenMovesFivePercentTowardEachNext() {
        // The first reading is shown as is. The second moves the smoothed value 5% of the way
        // toward it: 0.1 + 0.05 × (3 − 0.1) = 0.245 and 0.2 + 0.05 × (−2 − 0.2) = 0.09.
        send(0.1f, 0.2f);
        assertAngles("0.6°", "1.2°");
        send(3, -2);
        assertAngles("1.5°", "0.5°");
    }

    @Test
    public void readingChangesNothingOnlyWhenBothSmoothedAxesExceedNine() {
        send(10, 10);
        assertAngles("", "");
        // Smoothing still advanced to 10,10 on the reading that changed nothing, so this one gives
        // 10 and 10 + 0.05 × (−10 − 10) = 9. Nine is not above nine, so the readout updates.
        send(10, -10);
        assertAngles("61.0°", "54.9°");
    }

    @Test
    public void ballsMoveToFiftyTimesTheSmoothedReading() {
        send(0.1f, 0.2f);
        send(3, -2);
        // From the smoothed 0.245 and 0.09, 50 × 0.245 = 12.25 is expected as 12 and 50 × 0.09 =
        // 4.5 as −4: whole values, with the vertical sign flipped.
        assertEquals(12, activity.horiz_ball.getTranslationX(), 0);
        assertEquals(12, activity.center_ball.getTranslationX(), 0);
        assertEquals(-4, activity.vert_ball.getTranslationY(), 0);
        assertEquals(-4, activity.center_ball.getTranslationY(), 0);
    }

    @Test
    public void ballIsRedWhileItsRawAxisIsWithinLevelAndCenterOnlyWhenBothAre() {
        send(0.35f, 0.36f);
        assertBalls(R.drawable.red_ball, R.drawable.small_circle, R.drawable.small_circle);
        // The smoothed x here is about 0.31, still under 0.35, yet the horizontal ball loses its
        // red drawable. So colour follows the raw value, where 0.35 counts as level and 0.36 does
        // not, in either sign.
        send(-0.36f, -0.35f);
        assertBalls(R.drawable.small_circle, R.drawable.red_ball, R.drawable.small_circle);
        send(0, 0);
        assertBalls(R.drawable.red_ball, R.drawable.red_ball, R.drawable.red_ball);
    }

    @Test
    public void pressingHoldsTheReadoutUntilReleased() {
        send(1, 1);
        activity.touch_layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("Holding...", activity.hold_txt.getText().toString());
        assertEquals(Color.RED, activity.hold_txt.getCurrentTextColor());
        send(5, 5);
        assertAngles("6.1°", "6.1°");
        activity.touch_layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("", activity.hold_txt.getText().toString());
        // The held reading left the smoothing untouched: from 1, this one gives 1 + 0.05 × (5 − 1)
        // = 1.2.
        send(5, 5);
        assertAngles("7.3°", "7.3°");
    }

    @Test
    public void pauseStopsReadingsAndResumeBringsThemBack() {
        send(1, 1);
        controller.pause();
        // A reading sent while paused leaves no trace either, so the later one again moves 1 to
        // 1.2.
        send(5, 5);
        assertAngles("6.1°", "6.1°");
        controller.resume();
        send(5, 5);
        assertAngles("7.3°", "7.3°");
    }
}
