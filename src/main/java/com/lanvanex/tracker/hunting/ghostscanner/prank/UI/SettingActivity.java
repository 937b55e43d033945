/*
 * Settings screen with two on/off switches and a row of link actions. Each switch draws switch_on
 * or switch_off from the flag TinyDB returns when the screen opens. A tap flips that flag through
 * TinyDB and redraws the image. The computer-voice flag is what StartActivity checks before
 * playing its button-click sound. The other rows open the privacy link, the store listing, a text
 * share, and Helper.moreApps. A native ad is placed into the ad_frame container.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank.UI;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvanex.tracker.hunting.ghostscanner.prank.Helper.Helper;
import com.lanvanex.tracker.hunting.ghostscanner.prank.R;
import com.lanvanex.tracker.hunting.ghostscanner.prank.Utils.AdUtils;
import com.lanvanex.tracker.hunting.ghostscanner.prank.Utils.TinyDB;

public class SettingActivity extends AppCompatActivity {

    private ImageView backgroundMusic, computerVoice;
    private FrameLayout frameLayout;
    private AdUtils adUtils;
    private TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        tinyDB = new TinyDB(this);
        backgroundMusic = findViewById(R.id.iv_background_voice);
        computerVoice = findViewById(R.id.iv_computer_voice);
        frameLayout = findViewById(R.id.ad_frame);
        adUtils = new AdUtils();
        adUtils.refreshNativeAd(SettingActivity.this, R.layout.native_large_new, frameLayout, getResources().getString(R.string.native_id), "large");

        // The white color filter is applied in both branches, so the switch is tinted the same
        // whether it shows on or off.
        if (tinyDB.getIsBGMusic()) {
            backgroundMusic.setImageResource(R.drawable.switch_on);
            backgroundMusic.setColorFilter(Color.WHITE);
        } else {
            backgroundMusic.setImageResource(R.drawable.switch_off);
            backgroundMusic.setColorFilter(Color.WHITE);
        }

        if (tinyDB.getIsComputerVoice()) {
            computerVoice.setImageResource(R.drawable.switch_on);
            computerVoice.setColorFilter(Color.WHITE);
        } else {
            computerVoice.setImageResource(R.drawable.switch_off);
            computerVoice.setColorFilter(Color.WHITE);
        }

        // The current value is read from TinyDB on each tap rather than kept in a field, so the
        // image always follows the stored flag, even after repeated taps.
        backgroundMusic.setOnClickListener(view -> {
            if (tinyDB.getIsBGMusic()) {
                tinyDB.setIsBGMusic(false);
                backgroundMusic.setImageResource(R.drawable.switch_off);
                backgroundMusic.setColorFilter(Color.WHITE);
            } else {
                tinyDB.setIsBGMusic(true);
                backgroundMusic.setImageResource(R.drawable.switch_on);
                backgroundMusic.setColorFilter(Color.WHITE);
            }
        });

        // Turning this flag off silences the click sound that StartActivity plays on each of its
        // menu entries.
        computerVoice.setOnClickListener(view -> {
            if (tinyDB.getIsComputerVoice()) {
                tinyDB.setIsComputerVoice(false);
                computerVoice.setImageResource(R.drawable.switch_off);
                computerVoice.setColorFilter(Color.WHITE);
            } else {
                tinyDB.setIsComputerVoice(true);
                computerVoice.setImageResource(R.drawable.switch_on);
                computerVoice.setColorFilter(Color.WHITE);
            }
        });

        findViewById(R.id.rl_data_privacy).setOnClickListener(view -> {
            try {
                // The target address comes from the priv_link string resource.
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.priv_link)));
                startActivity(myIntent);
            } catch (ActivityNotFoundException e) {
                // If no installed app can handle the link, the exception is only printed, so the
                // tap has no visible effect.
                e.printStackTrace();
            }
        });

        findViewById(R.id.rateus).setOnClickListener(view -> {
            try {
                // Tries the market scheme first, which opens an installed store app. When nothing
                // handles it, ActivityNotFoundException sends the user to the same listing over
                // https instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        findViewById(R.id.share).setOnClickListener(view -> {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The shared text names the package as a literal string, while the rate handler builds
            // its address from getPackageName.
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "Hey check out stunning ghost detector app at: https://play.google.com/store/apps/details?id=" + "com.lanvanex.tracker.hunting.ghostscanner.prank");
            shareIntent.setType("text/plain");
            startActivity(shareIntent);
        });
        findViewById(R.id.moreapps).setOnClickListener(view ->{
            Helper.moreApps(SettingActivity.this);
        });
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            onBackPressed();
        });
    }


}
