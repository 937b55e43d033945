/*
 * Shows a fullscreen splash with a six-second progress animation, then opens AgreementActivity or
 * StartActivity depending on PrefsUtil.showUserAgreementDialog, finishing itself either way. When
 * Helper.isNetworkAvailable reports a connection, an interstitial load request starts alongside
 * the animation, and a loaded ad is kept in mInterstitialAd. Navigation is driven by the
 * animator's end listener. onDestroy detaches that listener before cancelling, so a destroyed
 * splash opens no further screen.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank.UI

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.lanvanex.tracker.hunting.ghostscanner.prank.Helper.Helper
import com.lanvanex.tracker.hunting.ghostscanner.prank.R
import com.lanvanex.tracker.hunting.ghostscanner.prank.Utils.AdUtils
import com.lanvanex.tracker.hunting.ghostscanner.prank.Utils.PrefsUtil
import com.lanvanex.tracker.hunting.ghostscanner.prank.Utils.TinyDB

class SplashScreen : AppCompatActivity() {

    /**
     * Both views are assigned in onCreate before the animator starts; the update listener writes
     * progressBar on every frame.
     */
    lateinit var progressBar: ProgressBar
    lateinit var text_loading: TextView

    var nativeAdLoad: AdUtils? = null

    private lateinit var tinyDB: TinyDB

    private var mInterstitialAd: InterstitialAd? = null

    private var TAG = "ADS"

    private var imgView: ImageView? = null

    /**
     * This is assigned in onCreate, and onDestroy reads it unconditionally.
     */
    private lateinit var progressAnimator: ValueAnimator


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileAds.initialize(this) {}
        // The fullscreen flag is set before setContentView, so the splash is laid out without the
        // status bar.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.splash_activty)
        MobileAds.initialize(this) {}
        tinyDB = TinyDB(this@SplashScreen)
        // Without a network no load is requested, and mInterstitialAd stays null.
        if (Helper.isNetworkAvailable(this)) {
            loadAd()
        }

        val btnStart: Button = findViewById(R.id.start_button)
        text_loading = findViewById(R.id.text_loading)
        progressBar = findViewById(R.id.progressBar)

        btnStart.setOnClickListener {
        }

        // The animation runs from 0 to the bar's max. With a max of 100 over 6000 ms, progress
        // rises by about one step every 60 ms.
        progressAnimator = ValueAnimator.ofInt(0, progressBar.max)
        progressAnimator.duration = 6000
        // ofInt produces Int values, so the cast of animatedValue holds.
        progressAnimator.addUpdateListener { animation ->
            progressBar.progress = animation.animatedValue as Int
        }
        progressAnimator.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
            }


            // Any exception from hiding the views or from startAct is printed rather than thrown
            // out of the animator callback.
            override fun onAnimationEnd(animation: Animator) {
                try {
                    progressBar.visibility = View.GONE
                    text_loading.visibility = View.GONE

                    startAct()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                super.onAnimationEnd(animation)
            }
        })

        progressAnimator.start()

    }

    /**
     * Loading is asynchronous. The callback either stores the ad or leaves the field null on
     * failure, and the splash does not wait for either outcome.
     */
    private fun loadAd() {
        Log.d(TAG, "loadAd:" + tinyDB.interstitialId)
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            resources.getString(R.string.interestital_id),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mInterstitialAd = null

                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd

                }
            })
    }

    private fun showInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {

                    mInterstitialAd = null
                    startAct()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {

                    mInterstitialAd = null
                }

                override fun onAdShowedFullScreenContent() {

                }
            }
            mInterstitialAd?.show(this)
        } else {
            startAct()
        }
    }

    /**
     * Both branches finish after starting the next screen, so Back from there does not return to
     * the splash.
     */
    private fun startAct() {
        if (PrefsUtil.showUserAgreementDialog(applicationContext)) {
            startActivity(
                Intent(this, AgreementActivity::class.java)
            )
            finish()
        } else {
            startActivity(
                Intent(this, StartActivity::class.java)
            )
            finish()
        }
    }

    override fun onDestroy() {
        // The listeners go first, as cancel() would still call onAnimationEnd and open the next
        // screen.
        progressAnimator.removeAllListeners()
        progressAnimator.cancel()
        super.onDestroy()
    }
}
