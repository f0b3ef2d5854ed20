/*
 * Stand-in for Firebase Cloud Messaging's client, whose keys (the maker's Firebase project) and
 * servers (Google's) can't be had here. Only what the app calls: getInstance().getToken().
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** This install's push token: made on the first call, then kept in the app's preferences. */
    public Task<String> getToken() {
        SharedPreferences preferences = application().getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
