/*
 * Shows a bubble level driven by the accelerometer. Each sensor event is smoothed by lowPass, then
 * turned into pixel targets that balls_animation eases the three ball views toward, and into angle
 * text. balls_color then swaps the ball drawables by comparing the latest raw readings against
 * LEVEL_VALUE. The listener is registered in onCreate and onResume and dropped in onPause.
 * Touching the screen also drops it until release, which freezes the balls and text. The filter
 * state lives in the output field and carries over from one event to the next.
 */
package com.dravito.spiritilevel.smartlevel;

import android.animation.ObjectAnimator;
import android.app.Service;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daasuu.ei.Ease;
import com.daasuu.ei.EasingInterpolator;

public class MainActivity extends AppCompatActivity implements SensorEventListener, View.OnTouchListener {

    SensorManager sensorManager;
    EasingInterpolator easingInterpolator;
    /**
     * Threshold in accelerometer units (m/s²) that balls_color compares the raw x and y readings
     * against.
     */
    private static final double LEVEL_VALUE = 0.35;

    Sensor acc_sensor;
    TextView angle_x, angle_y, lx, ly, hold_txt;
    Typeface tf;

    ImageView horiz_ball, vert_ball, center_ball;
    ObjectAnimator x_animator, y_animator, center_animator;

    /**
     * Pixel targets of the current animation (x_to, y_to) and the start of the next one (x_from,
     * y_from).
     */
    int y_to = 0, x_to = 0, x_from = 0, y_from = 0;

    /**
     * Latest raw accelerometer values, left unfiltered for balls_color.
     */
    float x=0, y=0, z=0;

    boolean check_sound = false, check_pause = false,
            On_Of_Sound= false,
            toggle_sound = true;

    FrameLayout touch_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        tf = Typeface.createFromAsset(getAssets(), "d_seven.ttf");
        horiz_ball = findViewById(R.id.hor_ball);
        vert_ball = findViewById(R.id.vert_ball);
        center_ball = findViewById(R.id.center_ball);

        angle_x = findViewById(R.id.angle_x);
        angle_y = findViewById(R.id.angle_y);

        lx = findViewById(R.id.lx);
        ly = findViewById(R.id.ly);

        angle_x.setTypeface(tf);
        angle_y.setTypeface(tf);

        lx.setTypeface(tf);
        ly.setTypeface(tf);

        hold_txt = findViewById(R.id.hold_txt);

        touch_layout = findViewById(R.id.touch_layout);
        touch_layout.setOnTouchListener(this);

        easingInterpolator = new EasingInterpolator(Ease.QUAD_IN_OUT);

        sensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);

        acc_sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        sensorManager.registerListener(this, acc_sensor, SensorManager.SENSOR_DELAY_FASTEST);

    }

    @Override
    public void onSensorChanged(SensorEvent event) {


        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
            x = event.values[0];
            y = event.values[1];
            z = event.values[2];

            // Passing the previous result back in carries the filter state; on the first event
            // output is null, so this raw array itself becomes the state.
            output = lowPass(new float[]{x, y, z}, output);

            // Scales to pixels: output[0] = 1.5 gives (int)(150 / 2) = 75; y is negated so -0.8
            // becomes -40, then 40.
            x_to = (int)((output[0]*100)/2);
        y_to = ((int)((output[1]*100)/2)*(-1));


            if (output[0] <=9 || output[1]<=9) {

                balls_animation();
                balls_color();

                if (output != null) {

                    // Multiplies the filtered reading by 6.1 for display, so 2.0 shows as 12.2°.
                    angle_x.setText(String.format("%.1f", output[0] * 6.1) + "°");
                    angle_y.setText(String.format("%.1f", output[1] * 6.1) + "°");

                }
            }

        }

    }

    /**
     * Animates each ball from the previous target to the new one, so each event continues from
     * where the last ended instead of from zero. The center ball gets separate X and Y animators,
     * and the field keeps only the Y one.
     */
    public void balls_animation(){

        x_animator = ObjectAnimator.ofFloat(horiz_ball , "translationX", x_from, x_to);
        x_animator.setInterpolator(easingInterpolator);
        x_animator.start();


        y_animator = ObjectAnimator.ofFloat(vert_ball , "translationY", y_from, y_to);
        y_animator.setInterpolator(easingInterpolator);
        y_animator.start();

        center_animator = ObjectAnimator.ofFloat(center_ball , "translationX", x_from, x_to);
        center_animator.setInterpolator(easingInterpolator);
        center_animator.start();

        center_animator = ObjectAnimator.ofFloat(center_ball , "translationY", y_from, y_to);
        center_animator.setInterpolator(easingInterpolator);
        center_animator.start();


        x_from = x_to;
        y_from = y_to;
    }

    /**
     * Sets drawables per axis from the raw x and y fields; the blocks run in order, so the last
     * matching one decides center_ball's image and check_pause.
     */
    public void balls_color(){

        if (x<= LEVEL_VALUE || x>= -LEVEL_VALUE){
            horiz_ball.setImageResource(R.drawable.red_ball);

        }
        if (x> LEVEL_VALUE || x< -LEVEL_VALUE){
            horiz_ball.setImageResource(R.drawable.small_circle);

            center_ball.setImageResource(R.drawable.small_circle);
        }

        if (y<= LEVEL_VALUE || y>= -LEVEL_VALUE){
            vert_ball.setImageResource(R.drawable.red_ball);

        }
        if (y> LEVEL_VALUE || y< -LEVEL_VALUE){
            vert_ball.setImageResource(R.drawable.small_circle);

            center_ball.setImageResource(R.drawable.small_circle);
        }

        if ((y<= LEVEL_VALUE || y>= -LEVEL_VALUE) && (x<= LEVEL_VALUE || x>= -LEVEL_VALUE)){
            center_ball.setImageResource(R.drawable.red_ball);
            check_pause = false;

        }

        if (y> LEVEL_VALUE || y< -LEVEL_VALUE || x> LEVEL_VALUE || x< -LEVEL_VALUE){
            center_ball.setImageResource(R.drawable.small_circle);
            check_pause = true;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        sensorManager.registerListener(this, acc_sensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops readings while the activity is hidden; onResume registers the listener again.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // A press unregisters the listener so the balls and angles freeze under a red "Holding..."
        // label; release or cancel re-registers it and clears the label.
        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN:

                     sensorManager.unregisterListener(this);
                    hold_txt.setText("Holding...");
                    hold_txt.setTextColor(Color.RED);

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                    sensorManager.registerListener(this, acc_sensor, SensorManager.SENSOR_DELAY_FASTEST);
                    hold_txt.setText("");

                break;

        }
        // Returning true consumes ACTION_DOWN, which Android needs in order to deliver the later
        // UP or CANCEL here.
        return true;
    }

    /**
     * Filter state shared across sensor events; it stays null until the first reading.
     */
    float[] output;
    /**
     * Weight of each new reading: with output 0 and input 10, one step gives 0 + 0.05 * 10 = 0.5,
     * so changes settle over many events.
     */
    static final float ALPHA = 0.05f ;
    // Smooths sensor readings; the first call returns the raw input
    protected float[] lowPass( float[] input, float[] output ) {
        if ( output == null ) return input;
        for ( int i=0; i<input.length; i++ ) {
            // Updates in place, moving each axis 5% of the way toward the new reading.
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }
        return output;
    }
}
