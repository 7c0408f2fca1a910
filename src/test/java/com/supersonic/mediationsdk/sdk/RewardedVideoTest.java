/*
 * Tests the Supersonic rewarded-video unit on its own, without the game. The SupersonicFactory
 * singleton gets a listener that turns every callback into a string on a queue, and each test
 * asserts the strings in the order they should arrive. @Before starts a local AdServer and points
 * the gateway properties at it, with a bare Activity as host. Any activity the unit starts is
 * therefore only recorded, and the test builds RewardedVideoActivity itself from that intent.
 * Playback runs on ShadowMediaPlayer, driven by advancing the main looper with playFor, while the
 * server's request log shows which tracking calls left the device.
 */
package com.supersonic.mediationsdk.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.rewardedvideoadunit.api.RewardedVideoApi;
import com.supersonic.rewardedvideoadunit.businesslogic.IRVOfferFlowCallback;
import com.supersonic.rewardedvideoadunit.businesslogic.RVFlow;
import com.supersonic.rewardedvideoadunit.businesslogic.RVOfferFlow;
import com.supersonic.rewardedvideoadunit.datamodel.RVOffer;
import com.supersonic.rewardedvideoadunit.datamodel.RVUIDescriptor;
import com.supersonic.rewardedvideoadunit.presentation.RVVideoPresenter;
import com.supersonic.rewardedvideoadunit.presentation.RewardedVideoActivity;
import com.supersonic.videoplayer.NativeVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    private AdServer mAdServer;
    private Activity mHost;
    /**
     * Filled from whatever thread the unit calls back on and drained by next, which keeps events
     * in arrival order.
     */
    private final BlockingQueue<String> mEvents = new LinkedBlockingQueue<>();
    private final Supersonic mSupersonic = SupersonicFactory.getInstance();

    private final RewardedVideoListener mListener = new RewardedVideoListener() {
        public void onRewardedVideoInitSuccess() { mEvents.add("initSuccess"); }
        public void onRewardedVideoInitFail(SupersonicError e) { mEvents.add("initFail " + e.getErrorMessage()); }
        public void onRewardedVideoAdOpened() { mEvents.add("opened"); }
        public void onRewardedVideoAdClosed() { mEvents.add("closed"); }
        public void onVideoAvailabilityChanged(boolean available) { mEvents.add("available " + available); }
        public void onVideoStart() { mEvents.add("videoStart"); }
        public void onVideoEnd() { mEvents.add("videoEnd"); }
        public void onRewardedVideoAdRewarded(Placement p) { mEvents.add("rewarded " + p.getPlacementName() + " " + p.getRewardAmount()); }
        public void onRewardedVideoShowFail(SupersonicError e) { mEvents.add("showFail " + e.getErrorMessage()); }
    };

    @Before
    public void startAdServer() throws Exception {
        mAdServer = new AdServer(0, Paths.get(AdServer.DEFAULT_OFFERS)).start();
        pointGatewayAt(mAdServer.getPort());
        // A plain Activity is enough as host: the unit only needs it to start its own activity and
        // to resume on.
        mHost = Robolectric.buildActivity(Activity.class).setup().get();
        mSupersonic.setRewardedVideoListener(mListener);
        mSupersonic.onResume(mHost);
    }

    @After
    public void stopAdServer() {
        mAdServer.stop();
        // Cleared so later tests in the same JVM don't send requests to a stopped server.
        System.clearProperty("rv.gateway.scheme");
        System.clearProperty("rv.gateway.host");
        System.clearProperty("rv.gateway.port");
    }

    private static void pointGatewayAt(int port) {
        System.setProperty("rv.gateway.scheme", "http");
        System.setProperty("rv.gateway.host", "127.0.0.1");
        System.setProperty("rv.gateway.port", String.valueOf(port));
    }

    private String next() throws InterruptedException {
        // Ten seconds of real time, because events can arrive without the looper being idled; a
        // missing event fails here instead of hanging.
        String event = mEvents.poll(10, TimeUnit.SECONDS);
        assertNotNull("expected another rewarded video event", event);
        return event;
    }

    private void expectContaining(String part) throws InterruptedException {
        String event = next();
        assertTrue(event, event.contains(part));
    }

    private void initAndWaitForVideo() throws Exception {
        // Both offers' videos are 4000 ms long with a 100 ms preparation delay; the URLs contain
        // the server's port, so they can only be registered after it starts.
        for (String cid : new String[]{"thor-trailer", "hammer-time"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + mAdServer.getPort() + "/video/" + cid + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(4000, 100));
        }
        // Init must report success first and availability second.
        mSupersonic.initRewardedVideo(mHost, "ThorKey1", "player 7");
        assertEquals("initSuccess", next());
        assertEquals("available true", next());
        assertTrue(mSupersonic.isRewardedVideoAvailable());
    }

    /** Shows a video as the game does and opens the activity that the unit started. */
    private ActivityController<RewardedVideoActivity> show() throws Exception {
        // The unit only asks the host to start the activity; building it from that intent runs its
        // setup, which reports opened.
        mSupersonic.showRewardedVideo("DefaultRewardedVideo");
        Intent intent = shadowOf(mHost).getNextStartedActivity();
        assertEquals(RewardedVideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<RewardedVideoActivity> controller = Robolectric.buildActivity(RewardedVideoActivity.class, intent).setup();
        assertEquals("opened", next());
        return controller;
    }

    /**
     * Advances the paused main looper's clock, which also moves ShadowMediaPlayer's preparation
     * and playback.
     */
    private static void playFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Looks at direct children only, not the whole subtree, returning the first match or null.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) return type.cast(group.getChildAt(i));
        }
        return null;
    }

    @Test
    public void videoPlaysFiresItsCallbacksRewardsAndMovesOnToTheNextOffer() throws Exception {
        initAndWaitForVideo();
        ActivityController<RewardedVideoActivity> controller = show();
        ViewGroup frame = (ViewGroup) controller.get().findViewById(android.R.id.content);
        // The content view holds one frame whose direct children are the player's controls.
        frame = (ViewGroup) frame.getChildAt(0);
        assertNotNull("close button", find(frame, ImageButton.class));
        // The 100 ms preparation delay keeps the spinner up until the clock moves.
        assertNotNull("spinner while the video prepares", find(frame, ProgressBar.class));

        // 200 ms passes preparation, so playback starts and the spinner is removed.
        playFor(200);
        assertEquals("videoStart", next());
        assertNull("the spinner goes once the video plays", find(frame, ProgressBar.class));
        // 4000 ms more reaches the end of the video: the reward comes before videoEnd and the
        // activity finishes itself, but closed only comes once it is destroyed.
        playFor(4000);
        assertEquals("rewarded DefaultRewardedVideo 1", next());
        assertEquals("videoEnd", next());
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertEquals("closed", next());

        // Each tracking event shows up in the server log as a request with the offer id and the
        // URL-encoded user id, "player 7" becoming player+7; each is awaited up to 50 × 100 ms.
        for (String event : new String[]{"impression", "start", "midpoint", "complete"}) {
            String line = "callback /callback?event=" + event + "&cid=c1001&userId=player+7 -> 200";
            for (int i = 0; i < 50 && !mAdServer.getLog().contains(line); i++) Thread.sleep(100);
            assertTrue(event + " callback reaches the ad server", mAdServer.getLog().contains(line));
        }

        assertTrue("the second offer is still there", mSupersonic.isRewardedVideoAvailable());
        // Showing the second offer uses up the last one; opened and the availability change can
        // come in either order, so they are compared as a set.
        mSupersonic.showRewardedVideo("DefaultRewardedVideo");
        ActivityController<RewardedVideoActivity> last = Robolectric.buildActivity(RewardedVideoActivity.class,
                shadowOf(mHost).getNextStartedActivity()).setup();
        assertEquals(new HashSet<>(Arrays.asList("opened", "available false")), new HashSet<>(Arrays.asList(next(), next())));
        assertFalse("the offers ran out", mSupersonic.isRewardedVideoAvailable());
        last.pause().stop().destroy();
    }

    @Test
    public void initFailuresReachTheListener() throws Exception {
        // A key with a non-alphanumeric character, then an empty user id, are each rejected with a
        // validation message.
        mSupersonic.initRewardedVideo(mHost, "bad-key!", "player 7");
        expectContaining("The string contains characters that are not alphanumeric");
        mSupersonic.initRewardedVideo(mHost, "ThorKey1", "");
        expectContaining("The length of the subject string");
        // Neither rejected call goes further: no more events come and the server has logged no
        // request.
        assertNull("invalid credentials go no further", mEvents.poll(500, TimeUnit.MILLISECONDS));
        assertTrue("no init request was sent", mAdServer.getLog().isEmpty());

        // With the server stopped the init request fails, reported as initFail followed by
        // unavailability.
        mAdServer.stop();
        mSupersonic.initRewardedVideo(mHost, "ThorKey1", "player 7");
        assertEquals("initFail got the following status code from server:99", next());
        assertEquals("available false", next());
        assertFalse(mSupersonic.isRewardedVideoAvailable());

        // Showing with nothing available fails through the listener and starts no activity.
        mSupersonic.showRewardedVideo("DefaultRewardedVideo");
        assertEquals("showFail trying to call show when no video availability", next());
        assertNull(shadowOf(mHost).getNextStartedActivity());
    }

    @Test
    public void releasedUnitSendsNoMoreEvents() throws Exception {
        initAndWaitForVideo();
        // A second RewardedVideoApi reporting to the same Supersonic listener; its prepare repeats
        // the init and availability events.
        RewardedVideoApi api = new RewardedVideoApi(mHost, "ThorKey1", "player 7", "1.0", mSupersonic);
        assertFalse("no flow before prepare, so no ad", api.isAdAvailable());
        api.prepare();
        assertEquals("initSuccess", next());
        assertEquals("available true", next());
        api.showAd();
        ActivityController<RewardedVideoActivity> controller = Robolectric.buildActivity(RewardedVideoActivity.class,
                shadowOf(mHost).getNextStartedActivity()).setup();
        assertEquals("opened", next());
        // The unit is released while its activity is still up, so destroying the activity
        // afterwards brings no closed event.
        api.release();
        controller.pause().stop().destroy();
        assertNull("a released unit reports nothing", mEvents.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void closeMuteAndBackKeyInTheVideo() throws Exception {
        MediaPlayer[] player = new MediaPlayer[1];
        // Keeps the most recently created MediaPlayer, which after show is the video's player.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
        initAndWaitForVideo();
        ActivityController<RewardedVideoActivity> controller = show();
        RewardedVideoActivity activity = controller.get();
        playFor(200);
        assertEquals("videoStart", next());

        // Action 2 toggles mute: the first call sets the volume to 0, the second back to 1; an
        // unknown id such as 3 throws when the action is created.
        activity.createAction("2").execute();
        assertEquals(0f, shadowOf(player[0]).getLeftVolume(), 0f);
        activity.createAction("2").execute();
        assertEquals(1f, shadowOf(player[0]).getLeftVolume(), 0f);
        assertThrows(Exception.class, () -> activity.createAction("3"));

        // Back is ignored during the video: onKeyDown returns false and the activity stays open.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The close button finishes the activity before the video ends, so closed arrives and no
        // reward follows.
        find(frame, ImageButton.class).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertEquals("closed", next());
        assertNull("no reward for a closed video", mEvents.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void stalledVideoFailsTheShow() throws Exception {
        initAndWaitForVideo();
        // Registers thor-trailer again with a negative preparation delay, which ShadowMediaPlayer
        // takes as never finishing preparation, so the video never starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + mAdServer.getPort() + "/video/thor-trailer.mp4"),
                new ShadowMediaPlayer.MediaInfo(4000, -1));
        ActivityController<RewardedVideoActivity> controller = show();
        // The stall check runs in real time, and next's ten-second wait covers its six-second
        // limit; the activity then finishes within up to a second of polling.
        expectContaining("showFail reached 6 seconds without ad progress");
        for (int i = 0; i < 20 && !controller.get().isFinishing(); i++) Thread.sleep(50);
        assertTrue(controller.get().isFinishing());
    }

    private FrameLayout frame() {
        // A full-size frame attached to no window, used as the video container for players built
        // outside an activity.
        FrameLayout frame = new FrameLayout(mHost);
        frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    @Test
    public void preparedOfferWaitsForItsStartWithoutStalling() throws Exception {
        initAndWaitForVideo();
        mSupersonic.showRewardedVideo("DefaultRewardedVideo");
        Intent intent = shadowOf(mHost).getNextStartedActivity();
        RVOffer offer = (RVOffer) intent.getSerializableExtra(RVFlow.RV_OFFER_INTENT_KEY);
        // Builds an offer flow outside any activity, from the offer and UI descriptor the show
        // intent carried, with a detached frame and actions that do nothing.
        RVOfferFlow flow = new RVOfferFlow(offer, new RVVideoPresenter(mHost, offer, frame(),
                (RVUIDescriptor) intent.getSerializableExtra(RVFlow.RV_UI_DESCRIPTOR_INTENT_KEY), id -> () -> { }));
        BlockingQueue<String> flowEvents = new LinkedBlockingQueue<>();
        flow.setRVOfferFlowCallbacks(new IRVOfferFlowCallback() {
            public void prepared() { flowEvents.add("prepared"); }
            public void started() { flowEvents.add("started"); }
            public void completed() { flowEvents.add("completed"); }
            public void failed(Exception e) { flowEvents.add("failed " + e.getMessage()); }
        });
        // Preparation completes after the 100 ms delay; the 7.5 s wait then outlasts the
        // six-second stall limit, showing that a prepared offer that was never started doesn't
        // fail.
        flow.prepareOffer();
        playFor(200);
        assertEquals("prepared", flowEvents.poll(5, TimeUnit.SECONDS));
        assertNull("a prepared offer waits for startOffer", flowEvents.poll(7500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void resetPlayerLetsGoOfItsMediaPlayer() throws Exception {
        MediaPlayer[] player = new MediaPlayer[1];
        // Captures each new MediaPlayer so the test can inspect the one a NativeVideoPlayer
        // creates.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
        String missing = "http://127.0.0.1:" + mAdServer.getPort() + "/video/missing.mp4";
        // Opening this URL throws IOException, and reset must still leave that player in END, the
        // state after release.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("not found"));
        new NativeVideoPlayer(mHost, missing, frame(), null).reset();
        assertEquals("a video that can't be opened", ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());

        String video = "http://127.0.0.1:" + mAdServer.getPort() + "/video/thor-trailer.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(4000, 100));
        NativeVideoPlayer playing = new NativeVideoPlayer(mHost, video, frame(), null);
        // EMULATE makes calls in a wrong state go to the error state and call onError as a device
        // would, instead of being ignored.
        shadowOf(player[0]).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        playing.prepare();
        playFor(200);
        playing.start();
        playing.reset();
        // After reset nothing plays, and the texture listener returns true, letting TextureView
        // release the SurfaceTexture itself.
        assertFalse(playing.isPlaying());
        assertTrue(playing.onSurfaceTextureDestroyed(null));
    }
}
