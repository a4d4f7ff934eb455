/*
 * Boots MainActivity once with a bound RadioService and a stream URL the shadow MediaPlayer
 * accepts. It shows the screen at three moments: right after setup, after two seconds of looper
 * time in which autoplay may start playback, and after one tap on the play button. Config is left
 * as built, so what the second and third lines show depends on Config.AUTOPLAY_ON_START.
 */
package org.callenia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.callenia.app.services.RadioService;
import org.callenia.app.utils.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// Starts the app in its host, Robolectric, and prints what the screen shows; asserts nothing. It
// does only what a phone does and Robolectric does not: binds RadioService, plays the station's URL.
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // Without this mapping, bindService in Robolectric reaches no service and playback could
        // never start.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                Robolectric.setupService(RadioService.class).onBind(null));
        // With a duration of -1 and no preparation delay, the stream is prepared at the next
        // looper idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Config.RADIO_STREAM_URL), new ShadowMediaPlayer.MediaInfo(-1, 0));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        show("started", activity);
        // Two seconds of main-looper time deliver the bind callback and any autoplay it triggers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        show("after 2 s (autoplay)", activity);
        activity.findViewById(R.id.btn_play).performClick();
        // Idling lets the tap's play or pause, including any asynchronous preparation, settle
        // before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        show("after a tap on the button", activity);
    }

    private static void show(String when, MainActivity activity) {
        System.out.println(when + ": title '" + activity.getSupportActionBar().getTitle()
                + "', song line '" + ((TextView) activity.findViewById(R.id.song_name)).getText()
                + "', button '" + ((TextView) activity.findViewById(R.id.btn_play)).getText() + "'");
    }
}
