/*
 * Implements ServiceContract with fixed answers: zero for status, level and mode, false for
 * enabled, and null as its binder.
 */
package lorvolin;

import android.os.IBinder;

public class DefaultBinder implements ServiceContract {
    public DefaultBinder() {
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getMode() {
        return 0;
    }
}
