/*
 * Shows the splash layout, waits _splashTime milliseconds (1000) on a background thread, then
 * closes itself and opens Top_Activity.
 */
package com.dravito.spiritilevel.smartlevel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Splash extends AppCompatActivity {

    private Thread splashThread;
    public int touch = 0;
    protected int _splashTime = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        splashThread = new Thread(){
            @Override
            public void run() {
                try {
                    sleep(_splashTime);
                }catch (Exception e) { }
                finally {
                    // Runs in finally, so the switch to Top_Activity still happens if the sleep is
                    // interrupted.
                    finish();
                    Intent intent = new Intent(getApplicationContext(), Top_Activity.class);
                    startActivity(intent);
                }
            }
        };
        splashThread.start();
    }
}
