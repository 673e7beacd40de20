/*
 * Test screen with three circle views, each paired with a button. Each button's click listener
 * receives this activity and that button's circle, and the normal, overran and overspend cases
 * each use their own listener class.
 */
package com.veltano.project.moneyclip.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.veltano.project.moneyclip.R;

public class TestActivity extends Activity {

    private static String[] colorArray = new String[] {"#fb83ff", "#fcb150", "#e64c65", "#11a8ab", "#4fc4f6"};
    private static double fullAngle = 360.0d;

    /**
     * Package-private flag that is also reachable by the listeners this activity passes itself to;
     * nothing in this class reads or sets it.
     */
    boolean rotating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);

        View normalCircle = findViewById(R.id.circle_normal);
        ImageView normalButton = (ImageView) findViewById(R.id.add_normal);
        normalButton.setOnClickListener(new NormalRotateClickListener(this, normalCircle));

        View overranCircle = findViewById(R.id.circle_overran);
        ImageView overranButton = (ImageView) findViewById(R.id.add_overran);
        overranButton.setOnClickListener(new OverranRotateClickListener(this, overranCircle));

        View overspendCircle = findViewById(R.id.circle_overspend);
        ImageView overspendButton = (ImageView) findViewById(R.id.add_overspend);
        overspendButton.setOnClickListener(new OverspendRotateClickListener(this, overspendCircle));
    }
}
