/*
 * Runs HttpRequestTask as a thread for a GET and a POST, and records each body passed to its
 * callback together with the thread that called it. Both requests fail before any answer arrives,
 * so the callback gets null. The last constructor argument decides whether that null is posted to
 * the main looper or handed over on the task's own thread.
 */
package com.igaworks.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> bodies = new ArrayList<>();
    private final List<Thread> threads = new ArrayList<>();

    /**
     * requestType 0 is used as GET and 1 as POST; the address points at a port on the local
     * machine.
     */
    private HttpRequestTask task(int requestType, boolean callbackOnMain) {
        HashMap<String, String> params = new HashMap<>();
        params.put("a", "1");
        return new HttpRequestTask(app, requestType, "http://localhost:9/path", params, body -> {
            bodies.add(body);
            threads.add(Thread.currentThread());
        }, false, callbackOnMain);
    }

    @Test
    public void requestsStopAtHiddenTextsAndAnswerNullOnTheChosenThread() throws Exception {
        // GET: the query's charset is hidden. The null answer is posted to the main looper.
        HttpRequestTask get = task(0, true);
        get.start();
        get.join();
        // Right after join nothing has arrived yet, because the answer waits on the main looper
        // until that looper is idled.
        assertTrue(bodies.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bodies.size());
        assertNull(bodies.get(0));
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));

        // POST: the method's name is hidden. The null answer comes on the task's own thread.
        HttpRequestTask post = task(1, false);
        post.start();
        post.join();
        assertEquals(2, bodies.size());
        assertNull(bodies.get(1));
        // The callback ran on the task itself, since the HttpRequestTask is the Thread that was
        // started.
        assertEquals(post, threads.get(1));
    }
}
