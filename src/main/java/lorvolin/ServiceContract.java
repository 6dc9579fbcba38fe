/*
 * Binder interface with four queries: status, level, enabled flag and mode.
 */
package lorvolin;

import android.os.IInterface;

public interface ServiceContract extends IInterface {

    int getStatus();

    int getLevel();

    boolean isEnabled();

    int getMode();
}
