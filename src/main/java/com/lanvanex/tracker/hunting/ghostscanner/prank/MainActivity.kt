/*
 * The layout is set before iv_back is looked up, because findViewById only searches content that
 * is already set. The click then takes the same path as the system back key, and the scanner test
 * sees this as the activity finishing.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

/**
 * Scanner screen, opened from the home menu. It shows its layout, and back returns to the menu.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<View>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }
}
