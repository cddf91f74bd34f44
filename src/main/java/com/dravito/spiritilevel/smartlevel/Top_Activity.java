/*
 * Shows the start screen, where tapping the strt_btn image opens the level in MainActivity.
 */
package com.dravito.spiritilevel.smartlevel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class Top_Activity extends AppCompatActivity {

    ImageView strt_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);

        strt_btn = findViewById(R.id.strt_btn);
        strt_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This activity is not finished here, so Back from the level returns to this
                // screen.
                Intent intent = new Intent(Top_Activity.this, MainActivity.class);
                startActivity(intent);
            }
        });


    }

}
