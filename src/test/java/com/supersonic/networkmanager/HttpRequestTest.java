/*
 * Exercises HttpRequest and NetworkScheduler against a loopback JDK HttpServer that is started
 * fresh before each test and stopped after it. The server's one handler records each request as
 * method, URI, X-Test header and body in mSeen. It then answers 500 while mFailuresLeft is still
 * positive and 200 otherwise, echoing the body behind an "answer:" prefix. Tests send requests
 * either with run() on the calling thread or through execute() on the scheduler, and poll listener
 * results from blocking queues with a 5-second bound, so a lost callback fails the test instead of
 * hanging it. NetworkScheduler is one shared instance, so its started, paused or resized state
 * carries from test to test.
 */
package com.supersonic.networkmanager;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpRequestTest {

    private HttpServer mServer;
    private String mBaseUrl;
    /**
     * Filled from the server's handler threads and read by the tests. Capacity 20 is far above the
     * handful of requests any test sends, and JUnit builds a new test instance per method, so the
     * queue starts empty each time.
     */
    private final BlockingQueue<String> mSeen = new ArrayBlockingQueue<>(20);
    /**
     * Counts server failures still to give. After set(2), getAndDecrement hands the first two
     * requests 2 and 1, so they get 500; the third sees 0 and gets 200. Left at 0, every request
     * succeeds.
     */
    private final AtomicInteger mFailuresLeft = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back at the end of setup; backlog 0 asks
        // for the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // A request without X-Test is recorded as "h=null", since getFirst gives null and
            // string concatenation prints it.
            mSeen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " h=" + exchange.getRequestHeaders().getFirst("X-Test") + " b=" + body);
            int status = mFailuresLeft.getAndDecrement() > 0 ? 500 : 200;
            byte[] answer = ("answer:" + body).getBytes(StandardCharsets.UTF_8);
            // The answer is never empty because of the prefix, so its length goes out as a fixed
            // Content-Length; a length of 0 here would ask for chunked encoding instead.
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        mServer.start();
        // Every test request goes to /path on this port, which is why recorded lines start with
        // "GET /path" or "POST /path".
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/path";
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    /** Accepts 200 only and allows the given number of retries, 50 ms apart. */
    private static RetriesDescriptor retries(int total) {
        return new RetriesDescriptor() {
            public int getNextPriority(int currentPriority) { return currentPriority + 1; }
            public int getRetryDelay() { return 50; }
            public int getTotalRetries() { return total; }
            // Only the status code decides validity, so the server's 500 counts as a failed try
            // even though the HTTP exchange itself completed.
            public boolean isValidResponse(HttpResponse httpRes) { return httpRes.getStatusCode() == 200; }
        };
    }

    /** Sends requests whose success listeners wait for release; the latch counts those that started. */
    private CountDownLatch holdThreads(int requests, CompletableFuture<Void> release) {
        // Each listener counts down and then blocks on release.join(), pinning one scheduler
        // thread. The latch reaches zero only if all listeners are inside at the same moment,
        // which is how callers prove how many threads run at once. The caller must complete
        // release, or those threads stay blocked for later tests.
        CountDownLatch busy = new CountDownLatch(requests);
        for (int i = 0; i < requests; i++) {
            // The tests expect execute() to return true only when the scheduler accepts the
            // request and false when it is paused or stopped, so the scheduler must be started
            // first.
            assertTrue(new HttpRequest(HttpRequest.REQUEST_METHOD_GET, mBaseUrl).setSuccessListener(r -> {
                busy.countDown();
                release.join();
            }).execute());
        }
        return busy;
    }

    @Test
    public void getSendsQueryParamsAndHeadersAndReportsSuccess() throws Exception {
        BlockingQueue<HttpResponse> responses = new ArrayBlockingQueue<>(1);
        // run() sends on the test thread, but the response still arrives through the success
        // listener, so the queue is polled with a timeout.
        new HttpRequest(HttpRequest.REQUEST_METHOD_GET, mBaseUrl)
                .addQueryParam("user", "a b&c")
                .addQueryParam("empty", "")
                .addHeader("X-Test", "yes")
                .setSuccessListener(responses::add)
                .run();
        HttpResponse response = responses.poll(5, TimeUnit.SECONDS);
        assertEquals(200, response.getStatusCode());
        // The space becomes +, & becomes %26, and the empty-valued parameter is left out of the
        // URI. The header arrives, and a GET carries no body, hence nothing after "b=".
        assertEquals("GET /path?user=a+b%26c h=yes b=", mSeen.poll());
    }

    @Test
    public void postSendsBody() throws Exception {
        BlockingQueue<HttpResponse> responses = new ArrayBlockingQueue<>(1);
        new HttpRequest(HttpRequest.REQUEST_METHOD_POST, mBaseUrl)
                .setBody("{\"a\":1}")
                .setSuccessListener(responses::add)
                .run();
        HttpResponse response = responses.poll(5, TimeUnit.SECONDS);
        // The server echoes the body behind "answer:", so this checks that the body was sent as
        // UTF-8 and that the response body was read back whole.
        assertEquals("answer:{\"a\":1}", new String(response.getBody(), StandardCharsets.UTF_8));
        assertTrue(mSeen.poll().startsWith("POST /path"));
    }

    @Test
    public void invalidResponseOrUnreachableServerReportsFailure() throws Exception {
        // Capacity 2 suffices for three failures because each one is polled before the next
        // request is sent.
        BlockingQueue<Integer> codes = new ArrayBlockingQueue<>(2);
        // Only the first request gets 500. retries(0) allows no second try, so that 500 goes to
        // the failure listener as the code.
        mFailuresLeft.set(1);
        new HttpRequest(HttpRequest.REQUEST_METHOD_GET, mBaseUrl, retries(0)).setFailureListener(codes::add).run();
        assertEquals(Integer.valueOf(500), codes.poll(5, TimeUnit.SECONDS));

        // With the server stopped the connection is refused, and the failure listener is expected
        // to get code 99 instead of an HTTP status.
        mServer.stop(0);
        new HttpRequest(HttpRequest.REQUEST_METHOD_GET, mBaseUrl).setFailureListener(codes::add).run();
        assertEquals(Integer.valueOf(99), codes.poll(5, TimeUnit.SECONDS));

        // A ServerSocket that never calls accept still lets the connection complete in its backlog
        // of 1. The request then waits for an answer that never comes, and only the 300 ms try
        // timeout ends it.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Runs on its own thread, so the test thread's 5-second poll bounds the wait even if
            // run() blocks.
            new Thread(new HttpRequest(HttpRequest.REQUEST_METHOD_GET, "http://127.0.0.1:" + silent.getLocalPort() + "/")
                    .setTryTimeout(300).setFailureListener(codes::add)).start();
            assertEquals("a server that never answers fails the try", Integer.valueOf(99), codes.poll(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void failedRequestIsRetriedUntilItSucceeds() throws Exception {
        // execute() needs a running scheduler, which another test may have stopped.
        NetworkScheduler.getInstance().start();
        BlockingQueue<HttpResponse> responses = new ArrayBlockingQueue<>(1);
        // Two 500s and then a 200: retries(2) allows exactly enough tries, 50 ms apart, for the
        // third one to succeed.
        mFailuresLeft.set(2);
        assertTrue(new HttpRequest(HttpRequest.REQUEST_METHOD_GET, mBaseUrl, retries(2))
                .setSuccessListener(responses::add)
                .execute());
        HttpResponse response = responses.poll(5, TimeUnit.SECONDS);
        assertNotNull("a request allowed retries must try again", response);
        assertEquals(200, response.getStatusCode());
        // All three tries reached the server, so mSeen holds three lines.
        assertEquals(3, mSeen.size());
    }

    @Test
    public void schedulerHoldsRequestsWhilePausedAndRefusesThemWhenStopped() throws Exception {
        NetworkScheduler scheduler = NetworkScheduler.getInstance();
        scheduler.start();
        // both of the scheduler's threads held in a success listener, so the next request is queued
        CompletableFuture<Void> release = new CompletableFuture<>();
        // Waits until both listeners are blocked, so both threads are busy.
        assertTrue(holdThreads(2, release).await(5, TimeUnit.SECONDS));
        CountDownLatch done = new CountDownLatch(1);
        // Accepted but queued, since no thread is free.
        assertTrue(new HttpRequest(HttpRequest.REQUEST_METHOD_GET, mBaseUrl).setSuccessListener(r -> done.countDown()).execute());
        scheduler.pause();
        assertFalse("a paused scheduler takes no requests", new HttpRequest(HttpRequest.REQUEST_METHOD_GET, mBaseUrl).execute());
        // Freeing the threads would let the queued request run at once if the scheduler were not
        // paused.
        release.complete(null);
        assertFalse("a queued request waits while paused", done.await(300, TimeUnit.MILLISECONDS));
        scheduler.resume();
        assertTrue(done.await(5, TimeUnit.SECONDS));

        // Stopping refuses new requests; the later start accepts them again and leaves the
        // scheduler running for other tests.
        scheduler.stop();
        assertFalse(new HttpRequest(HttpRequest.REQUEST_METHOD_GET, mBaseUrl).execute());
        scheduler.start();
        assertTrue(new HttpRequest(HttpRequest.REQUEST_METHOD_GET, mBaseUrl).execute());
    }

    @Test
    public void runningSchedulerTakesMoreThreads() throws Exception {
        NetworkScheduler scheduler = NetworkScheduler.getInstance();
        scheduler.start();
        CompletableFuture<Void> release = new CompletableFuture<>();
        try {
            // Raised on a running scheduler; three listeners blocked at once prove that the third
            // thread exists.
            scheduler.setNumOfThreads(3);
            assertTrue("three requests run at once", holdThreads(3, release).await(5, TimeUnit.SECONDS));
        } finally {
            release.complete(null);
            // Back to two threads, the count that the pause test's holdThreads(2) relies on to
            // fill the scheduler.
            scheduler.setNumOfThreads(2);
        }
    }
}
