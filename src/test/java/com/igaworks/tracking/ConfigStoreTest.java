package com.igaworks.tracking;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.lang.reflect.Field;

import com.igaworks.Await;

import hostservices.AdvertisingIdService;

import lorvolin.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fetchesTheIdInTheBackgroundAndKeepsItInItsPreferences() throws Exception {
        new AdvertisingIdService(false).install(app);
        // The singleton outlives earlier tests' applications in this sandbox: start it anew.
        Field instance = ConfigStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ConfigStore store = ConfigStore.getInstance();
        // The initial value and the "unset" marker are hidden texts that differ under the stand-in,
        // so getId and getCachedId keep the initial value and start no fetch.
        assertEquals(StringDecoder.decode(13132), store.getId(app));
        assertEquals(StringDecoder.decode(13132), store.getCachedId(app));

        store.setPendingId("");
        store.initialize(app);
        Await.until(() -> AdvertisingIdService.ID.equals(store.getId(app)));
        // The fetch is over once it is no longer active, and it saves the id before that.
        Await.until(() -> !ConfigStore.isActive());
        assertEquals(AdvertisingIdService.ID, app.getSharedPreferences(StringDecoder.decode(13138), 0)
                .getString(StringDecoder.decode(13133), null));
    }
}
