/*
 * Base binder that registers itself under the ServiceContract class name, so a local interface
 * query returns this same object. Incoming transactions are handled natively, and native a turns a
 * binder into a ServiceContract.
 */
package lorvolin;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public abstract class ServiceStub extends Binder implements ServiceContract {
    private static final String descriptor = ServiceContract.class.getName();

    public ServiceStub() {
        this.attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public native boolean onTransact(int code, Parcel data, Parcel reply, int flags);

    public static native ServiceContract a(IBinder obj);
}
