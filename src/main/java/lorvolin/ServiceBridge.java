/*
 * Android service that returns the same ServiceBinder to every bind. That binder was built with
 * this service, so its queries come back to the native methods declared here.
 */
package lorvolin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ServiceBridge extends Service {
    private final ServiceStub binder = new ServiceBinder(this);

    public native IBinder a(Intent intent);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public native int d();

    public native int b();

    public native boolean c();

    public native int a();
}
