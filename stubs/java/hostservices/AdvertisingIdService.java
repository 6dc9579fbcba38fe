/*
 * Stand-in for the phone's platform advertising-id service, which is not to be had under
 * Robolectric. It is the Binder that AdIdClient binds: transaction 1 answers the id, made once and
 * kept, and transaction 2 the limit-ad-tracking flag, each after the exception header. Used by
 * tests only.
 */
package hostservices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

import lorvolin.StringDecoder;

public class AdvertisingIdService extends Binder {
    public static final String ID = UUID.randomUUID().toString();

    private final boolean limitAdTracking;

    public AdvertisingIdService(boolean limitAdTracking) {
        this.limitAdTracking = limitAdTracking;
    }

    /**
     * Installs the package that AdIdClient checks for and serves this binder for the intent that
     * it binds; both names come from the decoder.
     */
    public AdvertisingIdService install(Application app) {
        String servicePackage = StringDecoder.decode(14319);
        Intent intent = new Intent(StringDecoder.decode(14318)).setPackage(servicePackage);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(servicePackage, AdvertisingIdService.class.getName()), this);
        PackageInfo info = new PackageInfo();
        info.packageName = StringDecoder.decode(14317);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                reply.writeNoException();
                reply.writeString(ID);
                return true;
            case 2:
                reply.writeNoException();
                reply.writeInt(limitAdTracking ? 1 : 0);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
