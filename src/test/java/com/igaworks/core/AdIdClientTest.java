/*
 * Tests how AdIdClient gets the advertising id through AdIdProvider from the AdvertisingIdService
 * test service. The client keeps a static cache and a queue of callbacks; the cache is cleared by
 * reflection before each test. fetch runs a lookup on a new thread, through the given provider or
 * through AdIdClient.getAdInfo when none is given, and stores the answer in a one-element array.
 * The first test follows one lookup from binding to answered callbacks, preferences and cache; the
 * second covers the null answers on the main thread and when a package is missing.
 */
package com.igaworks.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.igaworks.Await;

import hostservices.AdvertisingIdService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import lorvolin.StringDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdIdClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<AdIdClient.AdInfo> answers = new ArrayList<>();

    @Before
    public void forgetCachedInfo() throws Exception {
        // cachedAdInfo is static, so a value cached by one test would otherwise answer the next at
        // once.
        Field cached = AdIdClient.class.getDeclaredField("cachedAdInfo");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    private Thread fetch(AdIdProvider provider, AdIdClient.AdInfo[] result) {
        // Every answer passed to a callback is appended to answers, which lets the tests count the
        // callbacks and check their order.
        Thread thread = new Thread(() -> result[0] = provider == null
                ? AdIdClient.getAdInfo(app, answers::add) : provider.getAdInfo(app, answers::add));
        thread.start();
        return thread;
    }

    @Test
    public void fetchesFromTheServiceOffTheMainThreadAndAnswersQueuedCallbacks() throws Exception {
        // The true given here is read back below as isLimitAdTracking.
        new AdvertisingIdService(true).install(app);
        AdIdProvider provider = AdIdProvider.getInstance(app);
        AdIdClient.AdInfo[] first = new AdIdClient.AdInfo[1];
        AdIdClient.AdInfo[] second = new AdIdClient.AdInfo[1];
        // The first lookup waits for the binding, which the main looper delivers; a second one meanwhile is queued.
        Thread binding = fetch(provider, first);
        // Polls until the binding thread blocks, so that the second lookup starts while the first
        // is still waiting.
        while (binding.getState() != Thread.State.WAITING) {
            Thread.sleep(5);
        }
        // With a lookup already running, this one returns null at once and its callback waits in
        // the queue.
        Thread queued = fetch(null, second);
        queued.join();
        assertNull(second[0]);
        // Waits for the first thread to end after the main looper has delivered the binding.
        Await.until(() -> !binding.isAlive());

        assertEquals(AdvertisingIdService.ID, first[0].getId());
        assertTrue(first[0].isLimitAdTracking());
        // There are two answers, the first lookup's own callback and the queued one, and both get
        // the same AdInfo.
        assertEquals(2, answers.size());
        assertEquals(first[0], answers.get(0));
        assertEquals(first[0], answers.get(1));
        // The id also lands in shared preferences, possibly after the callbacks have run, so this
        // check waits for it too.
        Await.until(() -> AdvertisingIdService.ID.equals(app.getSharedPreferences(StringDecoder.decode(4033), 0)
                .getString(StringDecoder.decode(4034), null)));
        // Cached: answered at once, even on the main thread.
        assertEquals(first[0], AdIdClient.getAdInfo(app, null));
        // A callback queued once the lookup has drained is answered at once, not left in the queue.
        AdIdClient.addCallback(answers::add);
        assertEquals(3, answers.size());
        assertEquals(first[0], answers.get(2));
    }

    @Test
    public void onTheMainThreadOrWithoutThePackageAnswersNull() throws Exception {
        new AdvertisingIdService(false).install(app);
        // On the main thread getAdInfo returns null and still answers the callback, with null.
        assertNull(AdIdClient.getAdInfo(app, answers::add));
        assertEquals(1, answers.size());
        assertNull(answers.get(0));

        // With the package named by StringDecoder.decode(14317) removed, a lookup off the main
        // thread also answers null, both as its return value and to the callback.
        shadowOf(app.getPackageManager()).removePackage(StringDecoder.decode(14317));
        AdIdClient.AdInfo[] result = new AdIdClient.AdInfo[1];
        fetch(null, result).join();
        assertNull(result[0]);
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }
}
