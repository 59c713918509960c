/*
 * Plays one of nine bundled video clips on a loop, with banner and interstitial ads and a one-time
 * notice on first launch. onCreate reads the stored first-open flag, loads clip 1 into the
 * VideoView and starts loading both ads. Prev/Next change only chooseMovie and its label; clickRun
 * compares it with playingMovie and either rewinds the current clip or loads the chosen one. While
 * the activity is resumed, mHandler fires every INTERS_INTERVAL milliseconds and shows the
 * interstitial if one is loaded; onPause cancels that cycle. onResume shows the notice once and
 * then writes the flag as 0.
 */
package com.ralnevex.sdt01;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends Activity {
    VideoView vv1 = null;
    Uri uriMovie = null;
    TextView tvInfo = null;

    int playingMovie = 1;       //-- Store which sim is currently running
    /**
     * The selected clip number, kept from 1 to 9 by clickPrev and clickNext; it differs from
     * playingMovie until clickRun applies it.
     */
    int chooseMovie = 1;

    String strTmp = "";
    int curPos = 0;

    // ----- ADMOB Related -----
    AdRequest adRequest = null;
    public AdView av1 = null;
    public InterstitialAd inters = null;

    // ----- App related -----
    int flagFirst_open = 0;
    /**
     * Name of the SharedPreferences file that stores flagFirst_open across launches.
     */
    String strPrefs_name = "SDT01";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Any exception here, such as when getActionBar returns null because the theme has no
        // action bar, is ignored so the screen still opens.
        try { this.getActionBar().hide(); } catch (Exception e) { }

        //-- Load the first-open flag from the settings.
        getPrefs();

        vv1 = (VideoView)findViewById(R.id.vv1);
        // Builds an android.resource URI from the package name and the raw resource id, so clip 1
        // plays straight from the APK.
        uriMovie = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.m01);
        vv1.setVideoURI(uriMovie);

        vv1.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
            @Override
            public void onPrepared(MediaPlayer mp)  {
                // Runs each time a clip is prepared, including after clickRun sets a new URI, so
                // every clip repeats until paused.
                mp.setLooping(true);
            }
        });
        vv1.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press acts: a playing clip keeps going and its position is
                // saved in curPos, while a stopped clip is started.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (vv1.isPlaying()) {
                        curPos = vv1.getCurrentPosition();
                    }
                    else {
                        vv1.start();
                    }
                }

                updateInfo();
                return true;
            }
        });

        // ----- ADS Handling -----

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        adRequest = new AdRequest.Builder().build();
        av1 = (AdView)findViewById(R.id.av1);
        av1.loadAd(adRequest);

        // ----- Interstitial -----
        //-- Create the interstitial.
        inters = new InterstitialAd(this);
        inters.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        //-- Create ad listener
        inters.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("AppLog", "onAdLoaded()");
            }

            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                inters.loadAd(new AdRequest.Builder().build());
            }
        });

        //-- Load the ad. NOTE: This is for initial loading of ad
        inters.loadAd(adRequest);


    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the interstitial cycle so no ad is shown while the activity is in the background.
        mHandler.removeMessages(MSG_INTERS);
        vv1.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any pending tick before scheduling a new one, so repeated resumes keep just one
        // chain running.
        mHandler.removeMessages(MSG_INTERS);
        mHandler.sendEmptyMessageDelayed(MSG_INTERS, INTERS_INTERVAL);
        updateInfo();

        // True only until the first resume after install; the flag is cleared in memory and in
        // storage right after the dialog is shown.
        if (flagFirst_open == 1) {
            not_game_msg();
            flagFirst_open = 0;     // Reset.
            updatePrefs();
        }
        vv1.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        vv1.stopPlayback();
        vv1 = null;
    }

    public void clickAd(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ralnevex.sdt02"));
        startActivity(intent);
    }

    public void clickPolicy(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://policy.example/privacy_policy.html"));
        startActivity(intent);
    }
    public void clickPrev(View v) {
        if (chooseMovie > 1) {
            chooseMovie -= 1;
            updateInfo();
        }
    }

    public void clickNext(View v) {
        // The upper bound 9 matches the nine raw clips m01 to m09 and the nine labels in
        // updateInfo.
        if (chooseMovie < 9) {
            chooseMovie += 1;
            updateInfo();
        }
    }

    public void clickRun(View v) {

        // Choosing the clip that is already loaded restarts it from 0 ms instead of reloading the
        // URI.
        if (chooseMovie == playingMovie) {

            vv1 = (VideoView)findViewById(R.id.vv1);
            vv1.seekTo(0);
            vv1.start();
        }
        else {
            playingMovie = chooseMovie;

            // Depends on m01 to m09 having consecutive ids in R.raw: for chooseMovie 3 the id is
            // m01 + 2, the id of m03.
            uriMovie = Uri.parse("android.resource://" + getPackageName() + "/" + (R.raw.m01+chooseMovie-1));
            vv1.setVideoURI(uriMovie);

            vv1.start();
        }

    }

    // ----- ADS related -----
    public static final int INTERS_INTERVAL = 60 * 1000;    // milliseconds
    public static final int MSG_INTERS = 0;
    //-- Re-schedules itself and shows an interstitial on every tick.
    public final Handler mHandler = new Handler() {
        public void handleMessage( Message msg ) {
            switch( msg.what ) {
            case MSG_INTERS:
                // Schedules the next tick before trying to show the ad, so the cycle goes on every
                // 60000 ms whether or not an ad was ready.
                mHandler.sendEmptyMessageDelayed(MSG_INTERS, INTERS_INTERVAL);
                maybeInters();
                break;
            }
        }
    };

    public void not_game_msg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage( "This is an entertainment app.\n(NOT A GAME)\nPlease rate accordingly!\nThanks!" );
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void getPrefs() {
        SharedPreferences prefs;
        prefs = getSharedPreferences(strPrefs_name, Activity.MODE_PRIVATE);
        // Defaults to 1 when the key is missing, so a fresh install shows the notice.
        flagFirst_open = prefs.getInt("flagFirst_open", 1);
        // Both values start at 1 here, which matches clip m01 loaded in onCreate.
        playingMovie = chooseMovie;
    }

    public void updatePrefs() {
        SharedPreferences prefs;
        prefs = getSharedPreferences(strPrefs_name, Activity.MODE_PRIVATE);
        SharedPreferences.Editor prefs_ed = prefs.edit();   	// Get editor.
        prefs_ed.putInt("flagFirst_open", 0);
        // commit writes to storage before returning, so the notice is not shown again even if the
        // process ends right away.
        prefs_ed.commit();
    }

    public void maybeInters() {
        // Shows nothing if no ad has loaded yet; the next tick checks again.
        if (inters.isLoaded()) {
            inters.show();
        }
    }

    public void updateInfo()
    {
        tvInfo = (TextView)findViewById(R.id.tvInfo);

        strTmp = "Sim #" + chooseMovie + ":\n";
        if (chooseMovie == 1) strTmp += "Helicopter Cam\n";
        if (chooseMovie == 2) strTmp += "Control Desk\n";
        if (chooseMovie == 3) strTmp += "West side OBS Cam\n";
        if (chooseMovie == 4) strTmp += "Roof Cam\n";
        if (chooseMovie == 5) strTmp += "Internal Cam\n";
        if (chooseMovie == 6) strTmp += "Base Cam\n";
        if (chooseMovie == 7) strTmp += "Parking Lot Cam\n";
        // Clip 8 gets a label split over two lines.
        if (chooseMovie == 8) strTmp += "East side zoom\nCam\n";
        if (chooseMovie == 9) strTmp += "Team Photo\n";

        tvInfo.setText(strTmp);
    }
}
