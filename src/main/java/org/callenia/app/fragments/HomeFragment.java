/*
 * Runs the home player screen, where one button starts or stops the radio stream through
 * RadioManager. The button icon and label, the loading text and the equalizer bars follow the
 * service state. Playback status strings arrive through onEvent while the fragment is registered
 * with Tools, and every status except loading refreshes the buttons. Each play or pause request
 * goes through AdsManager first, and the toggle itself runs in its callback.
 */
package org.callenia.app.fragments;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.makeramen.roundedimageview.RoundedImageView;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import org.callenia.app.R;
import org.callenia.app.services.RadioManager;
import org.callenia.app.services.RadioService;
import org.callenia.app.utils.AdsManager;
import org.callenia.app.utils.Config;
import org.callenia.app.utils.Methods;
import org.callenia.app.utils.Tools;

public class HomeFragment extends Fragment implements Tools.EventListener, View.OnClickListener {
    /**
     * It is static so changeNowPlayingText can update it without an instance; it points at the
     * text view of the most recently created view.
     */
    public static TextView song_name;
    RadioManager radioManager;
    String radio_url;
    Tools tools;
    ExtendedFloatingActionButton buttonPlayPause;
    TextView loading_tv;
    EqualizerView equalizerView;

    RoundedImageView albumArtView;
    Handler autoplayHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        Methods.getActionBar(getActivity()).setTitle(getString(R.string.app_name));
        tools = new Tools(getContext());
        // initializeUIElements runs before radioManager is assigned, so its updateButtons call
        // sees isPlaying as false and shows the Play state; onResume refreshes it later.
        initializeUIElements(view);
        radioManager = RadioManager.with();
          // The station from Config; updateButtons compares it with the service's stream URL to
          // decide between the play and pause states.
          radio_url = Config.RADIO_STREAM_URL;
          checkAutoplay();
        if (isPlaying())
            onAudioSessionId(RadioManager.getService().getAudioSessionId());
        return view;
    }

    @Override
    public void onEvent(String status) {
        // Null statuses are ignored. LOADING shows the loading text and stops there. ERROR shows a
        // retry snackbar and then, like any other status, hides the loading text and refreshes the
        // buttons.
        if (status != null) {
              switch (status) {
                   case "PlaybackStatus_LOADING":
                       loading_tv.setVisibility(View.VISIBLE);
                       break;
                   case "PlaybackStatus_ERROR":
                       makeSnackBar(R.string.error_retry);
                       break;
               }
              if (!status.equals("PlaybackStatus_LOADING")) {
                  loading_tv.setVisibility(View.GONE);
                  updateButtons(getActivity());
              }
        }
    }

    @Override
    public void onAudioSessionId(Integer audioSessionId) {

    }

    private void initializeUIElements(View view) {

        buttonPlayPause = view.findViewById(R.id.btn_play);
        buttonPlayPause.setOnClickListener(this);
        loading_tv = view.findViewById(R.id.loading);
        song_name = view.findViewById(R.id.song_name);
        // Song name auto scroll when isSelected true
        song_name.setSelected(true);

        // An empty song name from the service falls back to the app name.
        if (RadioService.songName.isEmpty()) {
            song_name.setText(R.string.app_name);
        } else {
            song_name.setText(RadioService.songName);
        }

        equalizerView = view.findViewById(R.id.equalizer_view);


        albumArtView = view.findViewById(R.id.radio_album);

        equalizerView.stopBars();
        updateButtons(getActivity());


    }

    /**
     * The check re-posts itself every 1000 ms until the service exists or the view is destroyed.
     * Clearing the flag after the click means later views of this fragment do not start playback
     * again.
     */
    private void checkAutoplay() {
        if (Config.AUTOPLAY_ON_START) {
            autoplayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (RadioManager.getService() == null) {
                        Toast.makeText(getActivity(), getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
                        // Each retry calls checkAutoplay again, which rechecks the flag before
                        // posting the next attempt.
                        checkAutoplay();
                    } else {
                        // callOnClick goes through onClick, so autoplay gets the same ad and
                        // volume checks as a manual tap.
                        buttonPlayPause.callOnClick();
                        Config.AUTOPLAY_ON_START = false;
                    }
                }
            }, 1000); // 1 sec delay
        }
    }

    private void updateButtons(Activity activity) {
        /**
         * Play button logic
         */


        if (isPlaying()) {
            // if service playing and current station differs from the service station
            // then indicate as stop state
            if (RadioManager.getService() != null && radio_url != null && !radio_url.equals(RadioManager.getService().getStreamUrl())) {
                // For example, if the service streams URL A while radio_url is B, the button shows
                // Play even though the service is busy.
                buttonPlayPause.setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_play));
                buttonPlayPause.setText("Play");
            } else { // otherwise indicate as playing state
                loading_tv.setVisibility(View.GONE);
                buttonPlayPause.setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_pause));
                buttonPlayPause.setText("Pause");
            }
        } else {
            // if service not playing then indicate as stop state
            buttonPlayPause.setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_play));
            buttonPlayPause.setText("Play");
        }

        /**
         * Animate visualizer logic
         */
        if (isPlaying()) {
            equalizerView.animateBars();
        } else {
            equalizerView.stopBars();
        }

    }

    @Override
    public void onClick(View v) {
        if (!isPlaying()) {
            // if the station url is set then start playing it
            if (radio_url != null) {
                startStopPlaying();

                // A music-stream volume below 2 (0 or 1) adds a low-volume warning. It is checked
                // right after playback is requested, while the toggle itself may still be waiting
                // on the ad callback.
                if (((AudioManager) getActivity().getSystemService(getActivity().AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC) < 2) {
                    makeSnackBar(R.string.volume_low);
                }
            } else
                makeSnackBar(R.string.error_retry_later);
        } else { // if service is already playing then stop playing here.
            startStopPlaying();
        }
    }


    private void startStopPlaying() {

        // playOrPause and the button refresh run only when AdsManager calls back onClick, so
        // nothing changes until that callback fires.
        AdsManager.getInstance().showInterAdOnClick(getActivity(), new AdsManager.InterAdListener() {
            @Override
            public void onClick(String type) {

                radioManager.playOrPause(radio_url);
                updateButtons(getActivity());


            }
        }, "");

    }


    /**
     * @return true if the radio service is playing
     */
    private boolean isPlaying() {
        // Returns false when radioManager is not yet assigned or no service is available, so
        // callers get the stopped state instead of touching a null service.
        return radioManager != null && (RadioManager.getService() != null && RadioManager.getService().isPlaying());
    }

    /**
     * Uses the static view, so it updates whichever home view was created last; onCreateView must
     * have run at least once.
     */
    public static void changeNowPlayingText(String pl_status) {
        song_name.setText(pl_status);
    }


    private void makeSnackBar(int messageId) {


        // The snackbar is anchored to the play button, and its own text view is recolored white
        // after show.
        Snackbar snackbar = Snackbar.make(buttonPlayPause, messageId, Snackbar.LENGTH_SHORT);
        snackbar.show();
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregisterAsListener in onStop, so the fragment is registered only while
        // started.
        Tools.registerAsListener(this);
    }

    @Override
    public void onStop() {
        Tools.unregisterAsListener(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The service binding is kept while audio is playing and released only when playback is
        // stopped.
        if (!radioManager.isPlaying())
            radioManager.unbind(getContext());
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Passing null removes every pending runnable on this handler, so a queued autoplay retry
        // cannot run against a destroyed view.
        autoplayHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {

        super.onResume();
        updateButtons(getActivity());

        radioManager.bind(getContext());
    }
}
