package com.igaworks.adbrix.campaign;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.igaworks.Await;
import com.igaworks.core.IgaLogger;
import com.igaworks.model.ApiResult;

import hostservices.AdvertisingIdService;

import java.util.ArrayList;
import java.util.List;

import lorvolin.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CampaignRequesterTest {
    private static boolean logged(int tag, String part) {
        return ShadowLog.getLogsForTag(StringDecoder.decode(tag)).stream().anyMatch(item -> item.msg.contains(part));
    }

    @Test
    public void sendsTheAdIdToItsPathAndStopsAtTheHiddenBaseUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AdvertisingIdService(false).install(app);
        IgaLogger.appSecret = StringDecoder.decode(14158); // lets the SDK's debugging lines through
        List<ApiResult> results = new ArrayList<>();
        CampaignRequester.getInstance(app).requestCampaign(null, app, "kr", 7, "u1", "ref", results::add);

        // The ad info arrives, the POST goes to the campaign path (no base URL is set: its text is
        // hidden), fails, and the null response is logged; the result callback is not called.
        Await.until(() -> logged(17607, StringDecoder.decode(17610)));
        assertTrue(logged(5325, AdvertisingIdService.ID));
        assertTrue(logged(17180, StringDecoder.decode(21037)));
        assertTrue(results.isEmpty());
        IgaLogger.appSecret = null;
    }
}
