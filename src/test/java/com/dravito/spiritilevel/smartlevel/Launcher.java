/*
 * Drives the app on Robolectric the way a device would. It builds the launch activity and follows
 * each activity it starts, pressing the start button on Top_Activity, until MainActivity is on
 * screen. It then plays the semicolon-separated steps of the input property against that activity.
 * Each activity opened and each step's readout, hold text, ball positions and drawables are
 * printed, so the output is a transcript of the run.
 */
package com.dravito.spiritilevel.smartlevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.widget.ImageView;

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

/**
 * Does the device's part: starts the launcher activity and acts out the steps of the system
 * property "input" (see README), printing a line after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = app.getSystemService(SensorManager.class);
        // The accelerometer is registered before any activity is built, because setup runs each
        // activity's create and resume steps at once.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        ActivityController<? extends Activity> screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (!(screen.get() instanceof MainActivity)) {
            if (screen.get() instanceof Top_Activity) {
                screen.get().findViewById(R.id.strt_btn).performClick();
            }
            Intent next;
            // Polls in real time, 50 ms at a time, because Splash starts its successor only after
            // a wait rather than during setup.
            while ((next = shadowOf(screen.get()).getNextStartedActivity()) == null) {
                Thread.sleep(50);
            }
            screen = open(next);
        }

        MainActivity main = (MainActivity) screen.get();
        // Each step is down, up, pause, resume, or an x,y,z reading such as 0.1,0.2,9.8; any other
        // text is parsed as a reading.
        for (String step : System.getProperty("input", "").split(";")) {
            if (step.equals("down") || step.equals("up")) {
                main.touch_layout.dispatchTouchEvent(MotionEvent.obtain(0, 0,
                        step.equals("down") ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 0, 0, 0));
            } else if (step.equals("pause")) {
                // Goes through the controller so the activity's own pause and resume callbacks
                // run.
                screen.pause();
            } else if (step.equals("resume")) {
                screen.resume();
            } else {
                String[] v = step.split(",");
                shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(main.acc_sensor,
                        new float[]{Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2])}).build());
            }
            // Advances the main looper by one second so that work posted by the event or touch has
            // run before the readout is printed.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            System.out.println(step + ": MainActivity angle_x=" + main.angle_x.getText() + " angle_y=" + main.angle_y.getText()
                    + " hold_txt=\"" + main.hold_txt.getText() + "\"" + ball(main.horiz_ball) + ball(main.vert_ball)
                    + ball(main.center_ball));
        }
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        // The class comes from the intent's explicit component, so open only handles intents that
        // name their activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println(type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static String ball(ImageView ball) {
        // Prints the ball's resource name, its translation and the name of the drawable resource
        // it was last set from.
        return " " + ball.getResources().getResourceEntryName(ball.getId()) + "=(" + ball.getTranslationX() + ","
                + ball.getTranslationY() + ") " + ball.getResources().getResourceEntryName(shadowOf(ball.getDrawable()).getCreatedFromResId());
    }
}
