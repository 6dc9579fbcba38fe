/*
 * Takes the binder of a connected service, converts it with ServiceStub.a into a ServiceContract,
 * and passes that to native method a. Disconnection is ignored.
 */
package lorvolin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class BridgeServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        ServiceContract contract = ServiceStub.a(service);
        a(contract);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    private native void a(ServiceContract contract);
}
