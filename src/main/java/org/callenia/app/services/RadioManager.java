/*
 * Keeps one process-wide binding to RadioService and forwards playback calls to it. The service
 * reference is only set later, when onServiceConnected fires after bind(). Until then isPlaying()
 * reports false, but playOrPause needs getService() to be non-null. Callers must therefore bind
 * first and wait for the connection before playing.
 */
package org.callenia.app.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class RadioManager {
    private static RadioManager instance;
    /**
     * This is static, so every RadioManager caller sees the same service. The connection callbacks
     * set and clear it, and unbind also clears it.
     */
    private static RadioService service;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((RadioService.LocalBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public static RadioManager with() {
        if (instance == null)
            instance = new RadioManager();
        return instance;
    }

    /** @return the bound RadioService, or null until it is bound */
    public static RadioService getService() {
        return service;
    }

    public void playOrPause(String streamUrl) {
        service.playOrPause(streamUrl);
    }

    public boolean isPlaying() {
        return service != null && service.isPlaying();
    }

    // The application context holds the binding, so playback outlives the activity.
    public void bind(Context context) {
        // `bound` records whether bindService accepted the request. A second bind is then a no-op,
        // and unbind only acts after a bind that succeeded.
        if (!bound)
            bound = context.getApplicationContext().bindService(new Intent(context, RadioService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void unbind(Context context) {
        if (bound) {
            context.getApplicationContext().unbindService(connection);
            bound = false;
            // It is cleared here because Android calls onServiceDisconnected only when a
            // connection is lost, not when the app unbinds itself.
            service = null;
        }
    }
}
