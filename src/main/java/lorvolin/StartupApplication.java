/*
 * Application subclass that runs native bootstrap when the class loads. Right after the base
 * context is attached, and before onCreate, it passes itself to NativeBootstrap.attach. onCreate
 * calls the empty onStartup hook after the parent's setup.
 */
package lorvolin;

import android.app.Activity;
import android.content.Context;

import com.keepercustomerapp.MainApplication;

public class StartupApplication extends MainApplication {
    static {
        NativeBootstrap.ensureInitialized();
        // This second call finds pendingInit already cleared and does nothing.
        NativeBootstrap.ensureInitialized();
    }

    public void onStartup() {
    }

    @Deprecated
    public static void attachActivity(Activity activity) {
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        NativeBootstrap.attach(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onStartup();
    }
}
