/*
 * Stand-in for the Play Games achievements client: it logs each unlock and increment under the
 * tag "PlayGames", and its achievements screen is a plain intent.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {
    public static final String TAG = "PlayGames";
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    AchievementsClient() {}

    public void unlock(String id) {
        Log.i(TAG, "unlock " + id);
    }

    public void increment(String id, int numSteps) {
        Log.i(TAG, "increment " + id + " by " + numSteps);
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }
}
