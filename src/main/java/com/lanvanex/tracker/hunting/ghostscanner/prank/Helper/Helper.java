/*
 * Static helpers that activities call to check the network and to open a store listing.
 * isNetworkAvailable returns true only when an active network exists and is connected. moreApps
 * tries three view intents in order, and each one is tried only when the one before it finds no
 * activity to handle it.
 */
package com.lanvanex.tracker.hunting.ghostscanner.prank.Helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.lanvanex.tracker.hunting.ghostscanner.prank.R;

public class Helper {

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // comes before isConnected and the result is false instead of an exception.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Opens the developer's page in the store. Without an app for it, it does what Rate us does:
     * this app's store page, or its web page when no store app is there.
     */
    public static void moreApps(Activity activity) {
        try {
            // The first link comes from the more_apps_link string resource. If no app can open it,
            // the ActivityNotFoundException moves the call on to this package's own market page.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.more_apps_link))));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        }
    }
}
