/*
 * Stand-in for the Play Games sign-in client. The player is signed out until signIn(), which
 * signs them in at once, and then stays signed in for the life of the app (its Application).
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    private static Context signedInApp;
    private final Context app;

    GamesSignInClient(Activity activity) {
        app = activity.getApplicationContext();
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(signedInApp == app));
    }

    public Task<AuthenticationResult> signIn() {
        signedInApp = app;
        return isAuthenticated();
    }
}
