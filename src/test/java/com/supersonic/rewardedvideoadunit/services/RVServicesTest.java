/*
 * Robolectric tests of the rewarded video services: an application session that hands out offers
 * in windows, the incent offer filter, the init request built from an RVContext, and the progress
 * stall notifier. For the init request, sendInitRequest points the builder at a throwaway loopback
 * HttpServer through system properties and runs the request. It then returns the request URI the
 * server saw, so the tests can read its query parameters. The offer and context helpers build the
 * small data sets the services need; an age of -1 with a null gender yields a request carrying
 * neither.
 */
package com.supersonic.rewardedvideoadunit.services;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.supersonic.rewardedvideoadunit.businesslogic.RVIncentOffersFilter;
import com.supersonic.rewardedvideoadunit.datamodel.RVApplicationContext;
import com.supersonic.rewardedvideoadunit.datamodel.RVClientContext;
import com.supersonic.rewardedvideoadunit.datamodel.RVContext;
import com.supersonic.rewardedvideoadunit.datamodel.RVDeviceStatus;
import com.supersonic.rewardedvideoadunit.datamodel.RVOffer;
import com.supersonic.rewardedvideoadunit.datamodel.RVOfferType;
import com.supersonic.rewardedvideoadunit.datamodel.RVOfferVideoData;
import com.supersonic.rewardedvideoadunit.datamodel.RVVideoType;
import com.supersonic.rewardedvideoadunit.datamodel.SupersonicGender;
import com.supersonic.rewardedvideoadunit.datamodel.UserContext;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RVServicesTest {

    /**
     * Sets only the id, offer type and video type, the fields these tests vary.
     */
    private static RVOffer offer(String cid, RVOfferType type, RVVideoType videoType) {
        RVOffer offer = new RVOffer();
        offer.setCid(cid);
        offer.setOfferType(type);
        RVOfferVideoData data = new RVOfferVideoData();
        data.setVideoType(videoType);
        offer.setRvVideoData(data);
        return offer;
    }

    /**
     * Application key "appKey1" and SDK version "6.0" come back as query parameters of the init
     * request; age and gender are passed through as given.
     */
    private static RVContext context(Activity activity, int age, SupersonicGender gender) {
        return new RVContext(new UserContext("player 1", age, gender), new RVApplicationContext(activity),
                new RVDeviceStatus(activity), new RVClientContext("appKey1", "6.0"));
    }

    @Test
    public void sessionHandsOutOneOfferAWindowUntilTheyRunOut() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RVOffer a = offer("a", RVOfferType.INCENT_VIDEO, RVVideoType.INTERNAL_MP4);
        RVOffer b = offer("b", RVOfferType.INCENT_VIDEO, RVVideoType.INTERNAL_MP4);
        // Two offers give two windows of one offer each. isWindowAvailable turns false once the
        // last window is taken, and a further nextWindow gives null.
        RVApplicationSession session = new RVApplicationSession(context(activity, -1, null), Arrays.asList(a, b));
        assertEquals(Arrays.asList(a), session.nextWindow());
        assertTrue(session.isWindowAvailable());
        assertEquals(Arrays.asList(b), session.nextWindow());
        assertFalse(session.isWindowAvailable());
        assertNull(session.nextWindow());
        // An empty offer list is expected to be refused at construction.
        assertThrows(Exception.class, () -> new RVApplicationSession(context(activity, -1, null), new ArrayList<>()));
    }

    @Test
    public void filterKeepsOnlyIncentInternalVideos() throws Exception {
        RVOffer good = offer("good", RVOfferType.INCENT_VIDEO, RVVideoType.INTERNAL_MP4);
        // One offer per way to fail: "type" has an unknown offer type and "video" an unknown video
        // type, so only the offer that is good in both survives.
        ArrayList<RVOffer> offers = new ArrayList<>(Arrays.asList(good,
                offer("type", RVOfferType.UNKNOWN, RVVideoType.INTERNAL_MP4),
                offer("video", RVOfferType.INCENT_VIDEO, RVVideoType.UNKNOWN)));
        assertEquals(Arrays.asList(good), new RVIncentOffersFilter().filter(offers));
        // A null list is expected to throw rather than give an empty result.
        assertThrows(Exception.class, () -> new RVIncentOffersFilter().filter(null));
    }

    /** Runs the init request against a loopback server and returns the request line that it saw. */
    private static Uri sendInitRequest(RVContext rvContext) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        BlockingQueue<String> seen = new ArrayBlockingQueue<>(1);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().toString());
            // 204 with length -1 sends no body, which is all the request needs to finish.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        // These properties send the built request's scheme, host and port to this server. They are
        // cleared in finally, so no later test inherits the loopback address.
        System.setProperty(RVInitRequestBuilder.URL_SCHEME_PROPERTY, "http");
        System.setProperty(RVInitRequestBuilder.URL_HOST_PROPERTY, "127.0.0.1");
        System.setProperty(RVInitRequestBuilder.URL_PORT_PROPERTY, String.valueOf(server.getAddress().getPort()));
        try {
            RVInitRequestBuilder.build("session-1", rvContext).run();
            // The server sees only the path and query, so the parsed Uri has no scheme or host.
            // poll returns null if no request arrived within 5 seconds.
            return Uri.parse(seen.poll(5, TimeUnit.SECONDS));
        } finally {
            System.clearProperty(RVInitRequestBuilder.URL_SCHEME_PROPERTY);
            System.clearProperty(RVInitRequestBuilder.URL_HOST_PROPERTY);
            System.clearProperty(RVInitRequestBuilder.URL_PORT_PROPERTY);
            server.stop(0);
        }
    }

    @Test
    public void initRequestCarriesTheUserDeviceAndAppFacts() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Portrait here is reported by the request as appOrientation "portrait".
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Uri uri = sendInitRequest(context(activity, 30, SupersonicGender.FEMALE));

        assertEquals("/gateway/sdk/request", uri.getPath());
        assertEquals("appKey1", uri.getQueryParameter("applicationKey"));
        assertEquals("player 1", uri.getQueryParameter("applicationUserId"));
        assertEquals("session-1", uri.getQueryParameter("sessionId"));
        assertEquals("portrait", uri.getQueryParameter("appOrientation"));
        assertEquals("com.renledex.ThorBubbleShooter", uri.getQueryParameter("bundleId"));
        assertEquals("35", uri.getQueryParameter("deviceApiVersion"));
        assertEquals("android", uri.getQueryParameter("deviceOs"));
        assertEquals("6.0", uri.getQueryParameter("SDKVersion"));
        // Age 30 is sent unchanged as the age group, and the gender enum in lower case.
        assertEquals("30", uri.getQueryParameter("applicationUserAgeGroup"));
        assertEquals("female", uri.getQueryParameter("applicationUserGender"));

        // Same activity, but with age -1 and no gender: both parameters are left out of the query.
        Uri anonymous = sendInitRequest(context(activity, -1, null));
        assertNull(anonymous.getQueryParameter("applicationUserAgeGroup"));
        assertNull(anonymous.getQueryParameter("applicationUserGender"));
        // A null context is expected to throw at build time.
        assertThrows(Exception.class, () -> RVInitRequestBuilder.build("s", null));
    }

    @Test
    public void stallNotifierFiresOnlyWhenNotRestartedInTime() throws Exception {
        CountDownLatch stalled = new CountDownLatch(1);
        // Interval 100 ms; a first argument of 0 is expected to be refused, as the last line
        // checks.
        RVProgressStallNotifier notifier = new RVProgressStallNotifier(1, stalled::countDown);
        notifier.setIntervalInMilliseconds(100);
        notifier.startCounting();
        // Five restarts 60 ms apart, each before the 100 ms interval runs out, so about 300 ms
        // pass without the callback firing.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(60);
            notifier.restartCounting();
        }
        assertEquals("restarted in time: no stall", 1, stalled.getCount());
        // With no more restarts, the stall is reported well within 3 seconds.
        assertTrue(stalled.await(3, TimeUnit.SECONDS));
        notifier.stopCounting();
        assertThrows(Exception.class, () -> new RVProgressStallNotifier(0, stalled::countDown));
    }
}
