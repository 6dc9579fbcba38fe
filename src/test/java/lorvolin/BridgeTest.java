/*
 * Drives the Android-facing bridge classes under Robolectric. It covers a bound service's binder
 * read through ServiceContract, the fallback for a foreign binder, a service connection, a
 * broadcast receiver and a display listener.
 */
package lorvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    @Test
    public void boundServiceContractReachesNativeSide() {
        IBinder binder = Robolectric.buildService(ServiceBridge.class).create().get().onBind(new Intent());
        ServiceContract contract = ServiceStub.a(binder);
        // For the service's own binder, ServiceStub.a returns that same object rather than a
        // wrapper.
        assertSame(binder, contract);
        assertEquals(1, contract.getStatus());
        assertEquals(2, contract.getLevel());
        assertTrue(contract.isEnabled());
        assertEquals(3, contract.getMode());
        // A plain Binder, not the service's, gets a DefaultBinder instead.
        assertTrue(ServiceStub.a(new Binder()) instanceof DefaultBinder);
        // No assertion: this call, like those in the next test, passes as long as it does not
        // throw.
        new BridgeServiceConnection().onServiceConnected(new ComponentName("a", "b"), binder);
    }

    @Test
    public void receiverAndDisplayEventsReachNativeSide() {
        new ReceiverBridge().onReceive(RuntimeEnvironment.getApplication(), new Intent("test"));
        DisplayEventBridge bridge = new DisplayEventBridge();
        bridge.onDisplayAdded(1);
        bridge.onDisplayChanged(1);
        bridge.onDisplayRemoved(1);
    }
}
