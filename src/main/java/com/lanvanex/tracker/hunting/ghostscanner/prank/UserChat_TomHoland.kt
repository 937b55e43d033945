/*
 * The screen's name and status text come from the starting intent's USER_NAME and USER_ONLINE
 * extras. The send click reads the field, appends a new TextView to ll_messages, clears the field
 * and sets the status to the USER_TYPING extra, so the status changes only after the first real
 * message.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

/**
 * Chat with the caller. The top bar shows the name and the status that the home menu passes; each
 * sent message is added below the ones before it.
 */
class UserChat_TomHoland : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_chat_tom_holand)
        val status: TextView = findViewById(R.id.tv_status)
        val message: EditText = findViewById(R.id.et_message)
        val messages: LinearLayout = findViewById(R.id.ll_messages)
        // A missing extra gives null, which leaves the text view empty.
        findViewById<TextView>(R.id.tv_user_name).text = intent.getStringExtra("USER_NAME")
        status.text = intent.getStringExtra("USER_ONLINE")

        findViewById<View>(R.id.btn_send).setOnClickListener {
            val text = message.text.toString()
            // An empty message sends nothing.
            if (text.isNotBlank()) {
                // Each message is a plain TextView added after the existing children, so messages
                // keep the order they were sent in. The chat test checks this with two messages.
                messages.addView(TextView(this).apply { this.text = text })
                message.text.clear()
                status.text = intent.getStringExtra("USER_TYPING")
            }
        }
        findViewById<View>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }
}
