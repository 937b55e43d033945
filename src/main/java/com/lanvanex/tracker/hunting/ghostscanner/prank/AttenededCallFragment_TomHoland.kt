package com.lanvanex.tracker.hunting.ghostscanner.prank

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.lanvanex.tracker.hunting.ghostscanner.prank.Utils.TinyDB

import kotlin.io.NoSuchFileException

/**
 * A simple [Fragment] subclass.
 * Use the [AttenededCallFragment_TomHoland.newInstance] factory method to
 * create an instance of this fragment.
 */
class AttenededCallFragment_TomHoland : Fragment() {
    private  var  screenNumber: Int? =null

    companion object {

        /**
         * The value goes into the arguments bundle, not a field, so onCreate can read it back when
         * the system recreates the fragment.
         */
        fun newInstance(screenNumber: Int):AttenededCallFragment_TomHoland {
            val fragment = AttenededCallFragment_TomHoland()
            val args = Bundle()
            args.putInt("tempVal", screenNumber)
            fragment.setArguments(args)
            return fragment
        }
    }


    private lateinit var speakers:ImageView
    private lateinit var mediaPlayer: MediaPlayer
    private var callerImageView: ImageView? = null

    private var mInterstitialAd: InterstitialAd? = null
    internal var tinyDB:TinyDB?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, screenNumber stays null.
        arguments?.let {
            screenNumber = it.getInt("tempVal")

        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        tinyDB= TinyDB(activity)
        val view = inflater.inflate(R.layout.attend_frag_tom_holand, container, false)
        callerImageView= view.findViewById(R.id.img_caller_end_screen)
        chronometer1 = view.findViewById(R.id.chronometer1)
        endCallInside= view.findViewById(R.id.endCallInside)
        speakers= view.findViewById(R.id.speakers)
        playSound()
        loadAd()
        chronometer1.start()


        endCallInside.setOnClickListener {

            showInterstitial()


        }


        // The speaker toggle only acts when recording is enabled. It restarts the host's
        // recording, where true plays it as music and false sends it to the voice-call route.
        // isSpeakerOn tracks which one is active. !! throws if the flag is null, and the casts need
        // IncomingCallActivity_TomHoland as host.
        speakers.setOnClickListener {

            if (tinyDB?.getIs_Recording()!!){
                if (!isSpeakerOn){
                    (activity  as IncomingCallActivity_TomHoland).stopPlaying()
                    (activity as IncomingCallActivity_TomHoland).startPlaying((activity as IncomingCallActivity_TomHoland).recordingName, true)
                    isSpeakerOn = true
                    speakers.setImageDrawable(resources.getDrawable( R.drawable.speaker_active))
                }else{

                    (activity  as IncomingCallActivity_TomHoland).stopPlaying()
                    (activity as IncomingCallActivity_TomHoland).startPlaying((activity as IncomingCallActivity_TomHoland).recordingName, false)
                    isSpeakerOn = false
                    speakers.setImageDrawable(resources.getDrawable( R.drawable.callscreen_speaker))
                }

            }


        }

        return view
    }

    private fun playSound() {
        try {
            mediaPlayer = MediaPlayer.create(context,R.raw.tom_voice)
            mediaPlayer.start() // no need to call prepare(); create() does that for you
        } catch (e: NoSuchFileException) {
            e.printStackTrace()
        }
    }

    /**
     * With a loaded ad, the call ends only after the ad is dismissed. If the ad fails to show, it
     * is dropped, so the next tap takes the else branch and ends the call directly.
     */
    private fun showInterstitial() {

        if (mInterstitialAd != null) {
            mInterstitialAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    mInterstitialAd=null
                    chronometer1.stop()
                    stopViews()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show.


                    mInterstitialAd=null
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                }
            }

            mInterstitialAd?.show(requireActivity())
        } else {

            chronometer1.stop()
            stopViews()
        }
    }

    /**
     * This starts when the view is created so the ad may be ready by the time the call ends. If
     * loading fails, mInterstitialAd stays null.
     */
    private fun loadAd() {
        var adRequest = AdRequest.Builder().build()

        InterstitialAd.load(requireContext(),resources.getString(R.string.interestital_id), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                mInterstitialAd = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
            }
        })
    }
    private var isSpeakerOn = false
    private lateinit var endCallInside: ImageView
    private lateinit var chronometer1: Chronometer

    override fun onDestroyView() {
        mediaPlayer.release()
        super.onDestroyView()
    }

    /**
     * mediaPlayer is released here only while it is still playing, and else in onDestroyView.
     * Finishing the host closes the whole call screen, not just this fragment.
     */
    fun stopViews(){
        if (mediaPlayer.isPlaying){
            mediaPlayer.stop()
            mediaPlayer.release()
        }
        (activity as IncomingCallActivity_TomHoland).stopPlaying()
        activity?.finish()

    }


}
