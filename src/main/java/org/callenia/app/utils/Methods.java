/*
 * Fetches the activity's support action bar. The activity must be an AppCompatActivity, otherwise
 * the cast throws ClassCastException.
 */
package org.callenia.app.utils;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class Methods {

    public static ActionBar getActionBar(Activity activity) {
        return ((AppCompatActivity) activity).getSupportActionBar();
    }
}
