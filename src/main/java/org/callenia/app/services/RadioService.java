/*
 * Plays one internet radio stream at a time with MediaPlayer and reports its progress. playOrPause
 * either stops the URL now playing, or releases any player and prepares a new one asynchronously.
 * onPrepared starts playback, publishes the audio session id and launches a thread that reads ICY
 * stream titles into songName and onto Home's song line. Every status change goes through
 * setStatus to Tools' listeners. stop() both releases the player and retires the title thread by
 * clearing titleReader. Clients reach this instance through LocalBinder.
 */
package org.callenia.app.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.callenia.app.fragments.HomeFragment;
import org.callenia.app.utils.Tools;

public class RadioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    public static final String PlaybackStatus_LOADING = "PlaybackStatus_LOADING";
    public static final String PlaybackStatus_PLAYING = "PlaybackStatus_PLAYING";
    public static final String PlaybackStatus_PAUSED = "PlaybackStatus_PAUSED";
    public static final String PlaybackStatus_ERROR = "PlaybackStatus_ERROR";
    /**
     * The match is non-greedy, so the title ends at the first "';" after the opening quote. A
     * title that itself contains "';" is cut at that point.
     */
    private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");

    /** The stream's current title, "" until one is read. */
    public static String songName = "";

    private final IBinder binder = new LocalBinder();
    private MediaPlayer mediaPlayer;
    private String streamUrl;
    /**
     * Holds one of the PlaybackStatus_ values. It is null before the first play, which isPlaying
     * treats as not playing.
     */
    private String status;
    // Reads the titles of the stream now playing; any other reader stops at its next block.
    private volatile Thread titleReader;

    public class LocalBinder extends Binder {
        public RadioService getService() {
            return RadioService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    /** Pauses when this URL is playing, else plays it (in place of any other). */
    public void playOrPause(String url) {
        // Pausing releases the player instead of calling MediaPlayer.pause(), so playing the same
        // URL again reconnects from the start. While the status is LOADING, isPlaying is false, so
        // a second call with the same URL restarts the load rather than pausing.
        if (isPlaying() && url.equals(streamUrl)) {
            stop();
            setStatus(PlaybackStatus_PAUSED);
            return;
        }
        // stop() also clears titleReader, so the previous stream's title thread exits at its next
        // block.
        stop();
        streamUrl = url;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        // LOADING is sent before setDataSource. If setDataSource fails, listeners therefore see
        // LOADING followed by ERROR.
        setStatus(PlaybackStatus_LOADING);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A failure that happens synchronously takes the same path as an asynchronous one: the
            // player is released, then ERROR is reported.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
        setStatus(PlaybackStatus_PLAYING);
        Tools.notifyAudioSessionId(player.getAudioSessionId());
        // streamUrl still names this player's stream here. Each new play calls stop() first, which
        // releases the older player before that player can reach onPrepared.
        readTitles(streamUrl);
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        stop();
        setStatus(PlaybackStatus_ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call an
        // OnCompletionListener.
        return true;
    }

    public boolean isPlaying() {
        return PlaybackStatus_PLAYING.equals(status);
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public int getAudioSessionId() {
        // Returns 0 while no player exists, which covers before the first play and after any stop
        // or error.
        return mediaPlayer == null ? 0 : mediaPlayer.getAudioSessionId();
    }

    private void setStatus(String status) {
        this.status = status;
        Tools.notifyEvent(status);
    }

    private void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The reader thread is not interrupted. It sees this change at its next loop check, once
        // its current blocking read returns.
        titleReader = null;
    }

    // Reads the stream's ICY metadata on a background thread: after every icy-metaint bytes of
    // audio, a length byte (times 16) and that many bytes holding StreamTitle='...';.
    private void readTitles(String url) {
        (titleReader = new Thread(() -> {
            Thread reader = Thread.currentThread();
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("Icy-MetaData", "1");
                // This is 0 when the server sends no icy-metaint header, meaning it interleaves no
                // metadata; the loop then never runs. Reading this header makes the request, so
                // Icy-MetaData has to be set before it.
                int interval = connection.getHeaderFieldInt("icy-metaint", 0);
                try (DataInputStream in = new DataInputStream(new BufferedInputStream(connection.getInputStream()))) {
                    // The audio bytes are read only to skip past them; MediaPlayer plays the
                    // stream over its own connection.
                    byte[] audio = new byte[interval];
                    // Starting from songName means a restarted reader does not post the title that
                    // is already shown.
                    String lastTitle = songName;
                    // This is checked once per block, so after a stop the thread finishes after at
                    // most one more block.
                    while (interval > 0 && titleReader == reader) {
                        in.readFully(audio);
                        // The length byte is multiplied by 16: a byte of 2 gives 32 metadata
                        // bytes. A byte of 0 gives an empty block, which matches nothing and
                        // leaves the title as it is.
                        byte[] metadata = new byte[in.readUnsignedByte() * 16];
                        in.readFully(metadata);
                        Matcher matcher = STREAM_TITLE.matcher(new String(metadata, StandardCharsets.UTF_8));
                        // Empty titles and repeats are skipped, so the main thread is posted to
                        // only when the title actually changes.
                        if (matcher.find() && !matcher.group(1).isEmpty() && !matcher.group(1).equals(lastTitle)) {
                            String title = lastTitle = matcher.group(1);
                            // stop() runs on the main thread: a title read before it is dropped there
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (titleReader != reader)
                                    return;
                                // songName is stored even when the on-screen update is skipped.
                                // The song line is changed only while HomeFragment.song_name is
                                // set.
                                songName = title;
                                if (HomeFragment.song_name != null)
                                    HomeFragment.changeNowPlayingText(title);
                            });
                        }
                    }
                }
            } catch (IOException e) {
                // no titles, or the stream can't be reached or has ended: the title stays as it is
            }
        })).start();
    }
}
