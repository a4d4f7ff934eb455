/*
 * Relays RadioService's status changes and audio session ids to the listeners registered here, in
 * registration order. The list is static, so a listener keeps receiving events until it
 * unregisters.
 */
package org.callenia.app.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Tools {
    private static final List<EventListener> listeners = new ArrayList<>();

    public interface EventListener {
        void onEvent(String status);

        void onAudioSessionId(Integer audioSessionId);
    }

    /**
     * The context is not kept, and instances hold no state.
     */
    public Tools(Context context) {
    }

    public static void registerAsListener(EventListener listener) {
        listeners.add(listener);
    }

    public static void unregisterAsListener(EventListener listener) {
        // This removes only one occurrence, so a listener registered twice receives events until
        // it has been unregistered twice.
        listeners.remove(listener);
    }

    /** Tells every registered listener the player's new status (RadioService.PlaybackStatus_*). */
    public static void notifyEvent(String status) {
        // Listeners must not register or unregister from inside a callback, because this for-each
        // over an ArrayList would then throw ConcurrentModificationException.
        for (EventListener listener : listeners)
            listener.onEvent(status);
    }

    public static void notifyAudioSessionId(int audioSessionId) {
        for (EventListener listener : listeners)
            listener.onAudioSessionId(audioSessionId);
    }
}
