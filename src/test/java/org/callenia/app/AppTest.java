/*
 * Drives MainActivity end to end under Robolectric. Each test builds the activity, taps the play
 * button or menu items, and reads back the action bar title, song line, button label, snackbar or
 * toast. Idling the main looper is what delivers the bind callback, MediaPlayer preparation, ad
 * errors and posted titles. tearDown pauses any playing stream and destroys the activity, because
 * RadioManager, RadioService.songName and Config are static and would otherwise carry over into
 * the next test.
 */
package org.callenia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.*;

import java.io.*;
import java.net.*;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.callenia.app.services.RadioManager;
import org.callenia.app.services.RadioService;
import org.callenia.app.utils.Config;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    // Only the host's part: what a phone does and Robolectric does not.
    @Before
    public void setUp() {
        // Config fields are static and shared by every test, so each test starts with autoplay off
        // and no song title.
        Config.AUTOPLAY_ON_START = false;
        RadioService.songName = "";
        // Index 7 keeps play taps free of the low-volume snackbar that lowVolumeWarnsOnPlay
        // triggers with index 1.
        volume(7);
        playable(Config.RADIO_STREAM_URL);
        // Robolectric binds nothing on its own. This maps RadioService's component to the binder
        // of a service created here, so bindService connects to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                Robolectric.setupService(RadioService.class).onBind(null));
    }

    @After
    public void tearDown() {
        // Pausing releases the MediaPlayer and ends its title thread before the next test runs.
        if (RadioManager.with().isPlaying())
            RadioManager.with().playOrPause(RadioManager.getService().getStreamUrl());
        if (controller != null)
            controller.pause().stop().destroy();
        // Only the ad test turns ads on, so they are switched back off after every test.
        Config.AD_STATUS = "off";
    }

    @Test
    public void startShowsHome() {
        start();
        assertEquals(app.getString(R.string.app_name), title());
        assertEquals(app.getString(R.string.app_name), text(R.id.song_name));
        assertEquals("Play", text(R.id.btn_play));
    }

    @Test
    public void menuOpensAboutAndBackReturnsHome() {
        start();
        open(R.id.menu_about);
        assertEquals("About us", title());
        assertEquals("3.0", text(R.id.textView_about_version));
        back();
        assertEquals(app.getString(R.string.app_name), title());
        assertEquals("Play", text(R.id.btn_play));
    }

    @Test
    public void menuOpensPrivacyPolicyAsHtml() {
        start();
        open(R.id.menu_privacy);
        assertEquals("Privacy policy", title());
        assertTrue(text(R.id.textview_privacy_policy).startsWith("Privacy policy\n"));
        assertFalse(text(R.id.textview_privacy_policy).contains("<p>"));
    }

    @Test
    public void playThenPause() {
        start();
        activity.findViewById(R.id.btn_play).performClick();
        // The loading indicator appears synchronously on the click, before idle() lets preparation
        // complete.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
        idle();
        assertEquals(Config.RADIO_STREAM_URL, RadioManager.getService().getStreamUrl());
        assertEquals("Pause", text(R.id.btn_play));
        tap();
        assertFalse(RadioManager.with().isPlaying());
        assertEquals("Play", text(R.id.btn_play));
    }

    @Test
    public void streamErrorShowsRetry() {
        // Makes the shadow MediaPlayer throw IOException from setDataSource for this URL. That
        // drives playOrPause into its catch and on to the error snackbar.
        ShadowMediaPlayer.addException(DataSource.toDataSource(Config.RADIO_STREAM_URL), new IOException());
        start();
        tap();
        assertEquals(app.getString(R.string.error_retry), text(R.id.snackbar_text));
        assertEquals("Play", text(R.id.btn_play));
    }

    @Test
    public void lowVolumeWarnsOnPlay() {
        volume(1);
        start();
        tap();
        assertEquals(app.getString(R.string.volume_low), text(R.id.snackbar_text));
    }

    @Test
    public void autoplayPlaysOnceAfterBinding() {
        Config.AUTOPLAY_ON_START = true;
        start();
        assertEquals("Play", text(R.id.btn_play));
        // Playback starts only after the binding arrives, so the button still reads Play right
        // after setup and reads Pause after a second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Pause", text(R.id.btn_play));
        tap();
        open(R.id.menu_about);
        back();
        // Three more seconds without the button turning back to Pause show that returning to Home
        // does not autoplay a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Play", text(R.id.btn_play));
    }

    @Test
    public void autoplayWaitsForTheServiceUntilTheScreenCloses() {
        Config.AUTOPLAY_ON_START = true;
        // Binding now fails, so the service never arrives and autoplay keeps waiting with its
        // please-wait toast.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, RadioService.class));
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(app.getString(R.string.please_wait), ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
        controller = null;
        // Idling after destroy runs whatever autoplay still has scheduled against the closed
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void streamTitlesReachTheSongLine() throws Exception {
        // Port 0 picks a free port. A backlog of 1 is enough, because the only client is
        // RadioService's title reader; the shadow MediaPlayer opens no connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/stream";
            CountDownLatch secondTitle = new CountDownLatch(1);
            new Thread(() -> {
                try (Socket socket = server.accept(); OutputStream out = socket.getOutputStream()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    boolean asked = false; // metadata only for a client that asks for it, as ICY servers do
                    // Reads the request headers up to the blank line that ends them.
                    for (String line; !(line = request.readLine()).isEmpty(); )
                        asked |= line.equals("Icy-MetaData: 1");
                    // An icy-metaint of 8 matches icyBlock's 8 audio bytes. HTTP/1.0 with no
                    // Content-Length means the body runs until the socket closes.
                    out.write(("HTTP/1.0 200 OK\r\n" + (asked ? "icy-metaint: 8\r\n" : "") + "\r\n").getBytes());
                    out.write(icyBlock("First Song"));
                    out.flush();
                    // Holds the second block back until the first title has reached the screen, so
                    // the song line is seen changing twice.
                    secondTitle.await();
                    out.write(icyBlock("Second Song"));
                } catch (IOException | InterruptedException ignored) {
                }
            }).start();
            playable(url);
            start();
            // Called directly because the button plays Config.RADIO_STREAM_URL, not this local
            // URL.
            RadioManager.with().playOrPause(url);
            awaitSongLine("First Song");
            secondTitle.countDown();
            awaitSongLine("Second Song");
            open(R.id.menu_about);
            back();
            // Rebuilding Home's view after About must keep the last title rather than resetting
            // the line.
            assertEquals("Second Song", text(R.id.song_name));
        }
    }

    @Test
    public void facebookInterstitialOnEverySecondTapThenGoesOn() {
        Config.AD_STATUS = "on";
        Config.AD_NETWORK = "facebook";
        start();
        activity.findViewById(R.id.btn_play).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
        idle();
        activity.findViewById(R.id.btn_play).performClick();
        // Still playing straight after the second tap, because the stub posts its load error and
        // the action waits until idle() runs it.
        assertTrue(RadioManager.with().isPlaying());
        idle();
        assertFalse(RadioManager.with().isPlaying());
        assertEquals("Play", text(R.id.btn_play));
    }

    @Test
    public void facebookCompanionsForwardToTheBuilder() {
        LoadBuilder builder = new LoadBuilder();
        // Each companion's default build or withBid hands back the builder it was given. The two
        // bids reach it in call order, which gives "12".
        assertSame(builder, InterstitialAd$InterstitialAdLoadConfigBuilder$_CC.$default$build(builder));
        assertSame(builder, RewardedVideoAd$RewardedVideoAdLoadConfigBuilder$_CC.$default$build(builder));
        assertSame(builder, InterstitialAd$InterstitialAdLoadConfigBuilder$_CC.$default$withBid(builder, "1"));
        assertSame(builder, RewardedVideoAd$RewardedVideoAdLoadConfigBuilder$_CC.$default$withBid(builder, "2"));
        assertEquals("12", builder.bids);
        FullScreenAd.ShowAdConfig config = new FullScreenAd.ShowAdConfig() {
        };
        assertSame(config, InterstitialAd$InterstitialAdShowConfigBuilder$_CC.$default$build(() -> config));
        assertSame(config, RewardedVideoAd$RewardedVideoAdShowConfigBuilder$_CC.$default$build(() -> config));
    }

    /**
     * One builder serves both ad types and records its bids, so the test can see which calls
     * reached it.
     */
    private static class LoadBuilder implements InterstitialAd.InterstitialAdLoadConfigBuilder,
            RewardedVideoAd.RewardedVideoAdLoadConfigBuilder, Ad.LoadAdConfig {
        String bids = "";

        public LoadBuilder build() {
            return this;
        }

        public LoadBuilder withBid(String bidPayload) {
            bids += bidPayload;
            return this;
        }

        public LoadBuilder withAdListener(InterstitialAdListener listener) {
            return this;
        }
    }

    /** 8 bytes of audio, then the metadata's length in 16-byte units and the padded metadata. */
    private static byte[] icyBlock(String title) {
        byte[] metadata = ("StreamTitle='" + title + "';").getBytes();
        // For "First Song", the metadata "StreamTitle='First Song';" is 25 bytes. (25 + 15) / 16 =
        // 2 units, so the padding brings it to 32 bytes and the block is 9 + 32 = 41 bytes with a
        // length byte of 2.
        byte[] block = new byte[9 + (metadata.length + 15) / 16 * 16];
        // Bytes 0 to 7 stay zero as the audio, and byte 8 is the length byte that the reader
        // multiplies by 16.
        block[8] = (byte) ((metadata.length + 15) / 16);
        System.arraycopy(metadata, 0, block, 9, metadata.length);
        return block;
    }

    private void awaitSongLine(String title) throws InterruptedException {
        // Allows up to 500 rounds of 10 ms, about 5 s in all. The title comes from the reader
        // thread, so each round sleeps and then idles the main looper to run the posted update.
        for (int i = 0; i < 500 && !title.equals(text(R.id.song_name)); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(title, text(R.id.song_name));
    }

    private static void playable(String url) {
        // Registers the URL with a duration of -1 and a preparation delay of 0 ms, so prepareAsync
        // completes at the next idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(-1, 0));
    }

    private void volume(int index) {
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    }

    private void start() {
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void open(int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        idle();
    }

    private void back() {
        // The back dispatcher pops the About or Privacy entry, which restores Home's fragment.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    private void tap() {
        activity.findViewById(R.id.btn_play).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CharSequence title() {
        return activity.getSupportActionBar().getTitle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
