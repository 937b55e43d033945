/*
 * Home menu that routes the user to every other screen. At creation it loads a native ad into
 * ad_frame and starts loading an interstitial. The scanner and radar entries show the interstitial
 * when one is loaded and open their screen only after it is dismissed, loading a fresh one at that
 * point. Without a loaded ad they open their screen directly. The settings, call, video call and
 * chat entries always open directly. Every entry plays a click sound when the computer-voice flag
 * in TinyDB is on. Back opens an exit dialog that reuses the native ad view held by adUtils.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank.UI;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lanvanex.tracker.hunting.ghostscanner.prank.IncomingCallActivity_TomHoland;
import com.lanvanex.tracker.hunting.ghostscanner.prank.MainActivity;
import com.lanvanex.tracker.hunting.ghostscanner.prank.R;
import com.lanvanex.tracker.hunting.ghostscanner.prank.UserChat_TomHoland;
import com.lanvanex.tracker.hunting.ghostscanner.prank.Utils.AdUtils;
import com.lanvanex.tracker.hunting.ghostscanner.prank.Utils.TinyDB;
import com.lanvanex.tracker.hunting.ghostscanner.prank.VideoCallActivity_TomHoland;

public class StartActivity extends AppCompatActivity {

    /**
     * Holds the loaded interstitial, or null while none is ready: before the first load finishes,
     * after a failed load, and after each dismissal until the reload completes. A null value makes
     * the scanner and radar entries navigate without an ad.
     */
    private InterstitialAd mInterstitialAd;
    private AdUtils adUtils;
    private FrameLayout frameLayout;

    private TinyDB tinyDB;
    private MediaPlayer buttonClickMp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        tinyDB = new TinyDB(this);
        frameLayout = findViewById(R.id.ad_frame);
        adUtils = new AdUtils();
        adUtils.refreshNativeAd(StartActivity.this, R.layout.native_large_new, frameLayout, getResources().getString(R.string.native_id), "large");

        loadInterstitial();

        // A single player is created here and released in onDestroy. Every menu entry shares it
        // for the click sound.
        buttonClickMp = MediaPlayer.create(StartActivity.this, R.raw.button_click);

        findViewById(R.id.rl_scanner).setOnClickListener(view -> {
            if (tinyDB.getIsComputerVoice()) {
                buttonClickMp.start();
            }
            if (mInterstitialAd != null) {
                mInterstitialAd.show(StartActivity.this);
                // The dismissal callback is what performs the navigation, so with an ad shown,
                // MainActivity opens only after the user closes it.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // The shown ad is dropped so it is not shown a second time.
                        // loadInterstitial then fetches the next one in the background.
                        mInterstitialAd = null;
                        loadInterstitial();
                        startActivity(new Intent(StartActivity.this, MainActivity.class));
                    }
                });

            } else {
                // With no ad ready, whether still loading or after a failed load, the entry goes
                // straight to its screen.
                startActivity(new Intent(StartActivity.this, MainActivity.class));
            }
        });

        findViewById(R.id.rl_radar).setOnClickListener(view -> {
            if (tinyDB.getIsComputerVoice()) {
                buttonClickMp.start();
            }
            if (mInterstitialAd != null) {
                mInterstitialAd.show(StartActivity.this);
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        mInterstitialAd = null;
                        loadInterstitial();
                        // Same flow as the scanner entry, but the dismissal leads to
                        // RadarActivity.
                        startActivity(new Intent(StartActivity.this, RadarActivity.class));
                    }
                });
            } else {
                startActivity(new Intent(StartActivity.this, RadarActivity.class));
            }
        });

        findViewById(R.id.rl_settings).setOnClickListener(view -> {
            if (tinyDB.getIsComputerVoice()) {
                buttonClickMp.start();
            }
            startActivity(new Intent(StartActivity.this, SettingActivity.class));
        });

        findViewById(R.id.audio_call).setOnClickListener(view -> {
            if (tinyDB.getIsComputerVoice()) {
                buttonClickMp.start();
            }
            startActivity(new Intent(StartActivity.this, IncomingCallActivity_TomHoland.class));
        });

        findViewById(R.id.videocall).setOnClickListener(view -> {
            if (tinyDB.getIsComputerVoice()) {
                buttonClickMp.start();
            }
            startActivity(new Intent(StartActivity.this, VideoCallActivity_TomHoland.class));
        });

        findViewById(R.id.chat).setOnClickListener(view -> {
            if (tinyDB.getIsComputerVoice()) {
                buttonClickMp.start();
            }
            Intent intent = new Intent(StartActivity.this, UserChat_TomHoland.class);
            // The chat screen receives fixed values under these keys: id 1, the top_bar_txt string
            // as the name, and the literal labels "online" and "Typing".
            intent.putExtra("USER_ID", 1);
            intent.putExtra("USER_NAME", getResources().getString(R.string.top_bar_txt));
            intent.putExtra("USER_ONLINE", "online");
            intent.putExtra("USER_TYPING", "Typing");
            startActivity(intent);
        });
    }

    /**
     * The load is asynchronous and only its callbacks change mInterstitialAd. It is called once
     * from onCreate and again after each dismissal, so at most one ad is held at a time.
     */
    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(StartActivity.this, getResources().getString(R.string.interestital_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }


    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        Dialog alertDialog = new Dialog(StartActivity.this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps leave it open; it closes only through
        // close, Yes or No.
        alertDialog.setCancelable(false);
        alertDialog.setContentView(R.layout.exit_dialog);
        // A transparent window background lets the exit_dialog layout's own shape and edges show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView iv_close = alertDialog.findViewById(R.id.iv_close);
        TextView tv_yes = alertDialog.findViewById(R.id.tv_yes);
        TextView tv_no = alertDialog.findViewById(R.id.tv_no);
        FrameLayout adView = alertDialog.findViewById(R.id.ad_frame);

        // Adds the view that adUtils built for its native ad, if one loaded. The close and No
        // handlers remove it again, because Android refuses to add a view that still has a parent,
        // and the next back press would add it once more.
        if (adUtils.mNativeAd != null) {
            adView.addView(adUtils.adView);
        }
        iv_close.setOnClickListener(view -> {
            adView.removeAllViews();
            alertDialog.dismiss();
        });

        tv_yes.setOnClickListener(view -> {
            alertDialog.dismiss();
            finish();
        });

        tv_no.setOnClickListener(view -> {
            adView.removeAllViews();
            alertDialog.dismiss();
        });

        // Skips showing the dialog when the activity is already finishing.
        if (!StartActivity.this.isFinishing()) {
            alertDialog.show();
        }

    }

    @Override
    protected void onDestroy() {
        // Frees the click-sound player created in onCreate, once this screen is gone.
        buttonClickMp.release();
        super.onDestroy();
    }
}
