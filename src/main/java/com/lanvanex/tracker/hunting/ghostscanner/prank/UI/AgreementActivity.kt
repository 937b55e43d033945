/*
 * Shows the terms screen, where ticking a checkbox reveals an agree button, and pressing that
 * button records consent through PrefsUtil and replaces this screen with StartActivity. onCreate
 * looks up the views, then calls hyperLink, which turns the tail of the privacy text into a
 * tappable span that opens the policy URL. The checkbox listener and the button listener are wired
 * independently, and both act through the nullable view fields.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank.UI

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.lanvanex.tracker.hunting.ghostscanner.prank.R
import com.lanvanex.tracker.hunting.ghostscanner.prank.Utils.AdUtils
import com.lanvanex.tracker.hunting.ghostscanner.prank.Utils.PrefsUtil
import com.lanvanex.tracker.hunting.ghostscanner.prank.Utils.TinyDB

class AgreementActivity : AppCompatActivity() {

    /**
     * These views are looked up in onCreate. The listeners reach them through safe calls, while
     * hyperLink uses non-null assertions on privacyTv.
     */
    var agreechkbox: CheckBox? = null
    var agreeBtn: Button? = null
    var privacyTv: TextView? = null
    var nativeAdLoad: AdUtils? = null

    private lateinit var tinyDB: TinyDB

    private var mInterstitialAd: InterstitialAd? = null

    private var TAG = "ADS"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.terms_activty)
        tinyDB = TinyDB(this@AgreementActivity)
        agreechkbox = findViewById(R.id.agreedChkbox)
        agreeBtn = findViewById(R.id.agreeBtn)
        privacyTv = findViewById(R.id.privacyTv)

        // This must run after privacyTv is assigned above, since hyperLink dereferences it with !!
        // and would throw otherwise.
        hyperLink()
        // Unticking hides the button with INVISIBLE rather than GONE, so it keeps its space and
        // the layout does not shift as the box is toggled.
        agreechkbox?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                agreeBtn?.visibility = View.VISIBLE
            } else {
                agreeBtn?.visibility = View.INVISIBLE
            }
        }


        // Agreeing goes directly to navigateToMain.
        agreeBtn?.setOnClickListener {
            navigateToMain()

        }


    }


    fun hyperLink() {
        val link = resources.getString(R.string.tick_the_box)
        // For a 40-character string, the span covers indices 26 to 40. The string needs at least
        // 14 characters, or the span start is negative and setSpan throws.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either
        // end.
        val spannableString = SpannableString(link)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                // If no installed app can handle ACTION_VIEW for the link, startActivity throws
                // ActivityNotFoundException. The empty catch turns that into a tap that does
                // nothing instead of a crash.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(resources.getString(R.string.priv_link))
                        )
                    )
                } catch (anf: ActivityNotFoundException) {
                }
            }

            // super applies the default link colour, and only the underline is forced here.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }

        // The last 14 characters of the text open the privacy policy link
        spannableString.setSpan(clickableSpan, spannableString.length - 14, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyTv!!.text = spannableString
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan, so
        // the link could not be tapped.
        privacyTv!!.movementMethod = LinkMovementMethod.getInstance()
        // This sets the background colour drawn behind the link while it is pressed.
        privacyTv!!.highlightColor = Color.WHITE
    }

    private fun loadAd(){
        Log.d(TAG, "loadAd: "+tinyDB.interstitialId)
        var adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this,tinyDB.interstitialId, adRequest, object : InterstitialAdLoadCallback() {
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
            mInterstitialAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.d("showInterstitial", "Ad was dismissed.")
                    navigateToMain()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.d("showInterstitial", "Ad failed to show.")
                    mInterstitialAd = null
                }

                override fun onAdShowedFullScreenContent() {
                    Log.d("showInterstitial", "Ad showed fullscreen content.")
                }
            }
            mInterstitialAd?.show(this)

        }
        else {
            navigateToMain()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Consent is stored before StartActivity is launched; SplashScreen checks
     * PrefsUtil.showUserAgreementDialog to decide whether this screen appears. finish removes this
     * activity, so Back from StartActivity does not return to the terms.
     */
    private fun navigateToMain() {
        PrefsUtil.userIsAgreed(applicationContext)
        startActivity(
            Intent(
                applicationContext, StartActivity::class.java)
        )
        finish()
    }

}
