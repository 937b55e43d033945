/*
 * Displays the activity_stories layout and adds no behavior of its own.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank.UI;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvanex.tracker.hunting.ghostscanner.prank.R;

public class StoriesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stories);

    }

}
