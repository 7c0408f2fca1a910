/*
 * Drives the rewarded video end to end through the game's own screens. Each test starts a local
 * AdServer, points the gateway system properties at it and registers playable media for its two
 * videos. It then launches the app with no lives left, so the level map is where play begins.
 * Setup waits until the Supersonic singleton reports a video available. watchVideo plays for the
 * user: it builds the RewardedVideoActivity the game started, runs the looper clock past the
 * video's length and checks that the activity finished itself. After that the tests check lives,
 * popups, the board and the analytics log lines.
 */
package com.renledex.ThorBubbleShooter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.crashlytics.android.answers.Answers;
import com.gameanalytics.sdk.GameAnalytics;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.supersonic.rewardedvideoadunit.presentation.RewardedVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Paths;
import java.time.Duration;

import adserver.AdServer;

/** The rewarded video as the game shows it, from the start, with the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class VideoRewardTest {

    AdServer adServer;
    levelSelect map;

    @Before
    public void startTheApp() throws Exception {
        adServer = new AdServer(0, Paths.get(AdServer.DEFAULT_OFFERS)).start();
        System.setProperty("rv.gateway.scheme", "http");
        System.setProperty("rv.gateway.host", "127.0.0.1");
        System.setProperty("rv.gateway.port", String.valueOf(adServer.getPort()));
        // Each video is registered as 4000 ms long with a 100 ms preparation delay, so
        // ShadowMediaPlayer can open the URLs the offers point to on this server.
        for (String video : new String[]{"thor-trailer", "hammer-time"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + adServer.getPort() + "/video/" + video + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(4000, 100));
        }
        // Zero lives stamped at the current time, so nothing refills and a level click opens the
        // no-lives popup.
        GameTest.prefs().edit().putInt("lives", 0).putLong("lastTimeStamp", System.currentTimeMillis()).commit();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity mainPage = Robolectric.buildActivity(MainPage.class, launcher).setup().get();
        Intent toMap = shadowOf(mainPage).getNextStartedActivity();
        assertEquals("the launcher opens the level map", levelSelect.class.getName(), toMap.getComponent().getClassName());
        map = Robolectric.buildActivity(levelSelect.class, toMap).setup().get();
        // Waits up to 100 × 100 ms, ten seconds of real time, because availability comes without
        // the test idling the looper.
        for (int i = 0; i < 100 && !SupersonicFactory.getInstance().isRewardedVideoAvailable(); i++) Thread.sleep(100);
        assertTrue("the start made a video available", SupersonicFactory.getInstance().isRewardedVideoAvailable());
    }

    @After
    public void stopAdServer() {
        adServer.stop();
    }

    /** Plays the video that the activity started, to its end, and closes it. */
    static void watchVideo(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(RewardedVideoActivity.class.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<RewardedVideoActivity> video =
                Robolectric.buildActivity(RewardedVideoActivity.class, intent).setup();
        // 4200 ms covers the 100 ms preparation and the 4000 ms video with a margin; the activity
        // is then torn down so its close reaches the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4200));
        assertTrue(video.get().isFinishing());
        video.pause().stop().destroy();
    }

    @Test
    public void aVideoFromTheMapGivesALife() {
        // With no lives the click opens the popup, whose play button shows because a video is
        // available.
        map.findViewById(R.id.button1).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.popup_play).getVisibility());
        popup.findViewById(R.id.popup_play).performClick();
        watchVideo(map);
        assertEquals(1, GameTest.prefs().getInt("lives", 0));
        assertEquals("1", LevelMapTest.text(map, R.id.live_img));
        assertFalse(popup.isShowing());
        assertEquals("the heart after the video closes", View.VISIBLE, map.findViewById(R.id.heart).getVisibility());
        // Both analytics libraries must have logged the watched video under the life reward.
        assertTrue(ShadowLog.getLogsForTag(GameAnalytics.TAG).stream().anyMatch(log -> log.msg.contains("Video Watched (life)")));
        assertTrue(ShadowLog.getLogsForTag(Answers.TAG).stream().anyMatch(log -> log.msg.contains("Video Watched (life)")));

        // The video's life lets the same click start a round this time.
        map.findViewById(R.id.button1).performClick();
        assertEquals(FrozenBubble.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVideoInARoundRevivesItOrGivesALifeToRetry() {
        GameTest game = new GameTest();
        GameTest.prefs().edit().putInt("lives", 1).commit();
        game.startLevel(0);
        game.setBoard(2, 2, 1, 5, "3---11--");
        // The set board leaves this as the last shot, so missing loses the round and the lose
        // popup offers a video.
        game.shootStraightUp();
        Dialog lose = ShadowDialog.getLatestDialog();
        assertEquals("out of shots: a video revives", View.VISIBLE, lose.findViewById(R.id.popup_play).getVisibility());
        assertEquals(R.drawable.popup_retry_nomore, shadowOf(((ImageView) lose.findViewById(R.id.popup_reload)).getDrawable()).getCreatedFromResId());
        // The video from the play button revives the round: the popup closes and play goes on with
        // REVIVE_SHOTS bubbles and the board as it was.
        lose.findViewById(R.id.popup_play).performClick();
        watchVideo(game.game);
        assertFalse(lose.isShowing());
        assertEquals(GameView.REVIVE_SHOTS, game.thread.getBubblesLeft());
        assertEquals("the round goes on", "3---11--/---2----", game.board());

        // The same loss again, this time through the reload button: its video gives a life, and
        // the retry spends it on restarting the level with 20 bubbles.
        game.setBoard(2, 2, 1, 5, "3---11--");
        game.shootStraightUp();
        lose = ShadowDialog.getLatestDialog();
        lose.findViewById(R.id.popup_reload).performClick();
        watchVideo(game.game);
        assertEquals("a life from the video, taken by the retry", 1, GameTest.prefs().getInt("lives", 0));
        assertFalse(lose.isShowing());
        assertEquals("10000111/22220-0-/22222000", game.board());
        assertEquals(20, game.thread.getBubblesLeft());
        game.stopGame();
    }
}
