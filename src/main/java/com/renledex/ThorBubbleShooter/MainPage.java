/*
 * Launches the game: on first run it stores a random UUID under "userId" in the game's preferences
 * so later runs reuse the same id, starts the shared Supersonic rewarded video setup with that id
 * and the app key, then opens levelSelect and finishes so Back does not return here.
 */
package com.renledex.ThorBubbleShooter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.util.UUID;

/**
 * The launcher: starts the rewarded video once and opens the level map.
 */
public class MainPage extends Activity {

    public static final int MAX_LIVES_DEFAULT = 5;
    // seconds to refill one life
    public static final int LIVES_INTERVALS_DEFAULT = 20 * 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sp = getSharedPreferences(FrozenBubble.PREFS_NAME, MODE_PRIVATE);
        String userId = sp.getString("userId", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            sp.edit().putString("userId", userId).commit();
        }
        SupersonicFactory.getInstance().initRewardedVideo(this, getString(R.string.rewarded_video_app_key), userId);

        startActivity(new Intent(this, levelSelect.class));
        finish();
    }
}
