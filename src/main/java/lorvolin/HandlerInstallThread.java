package lorvolin;

/**
 * Installs the handler that CrashReporter.report hands its exceptions to: the default
 * uncaught-exception handler, else this thread's group.
 */
public class HandlerInstallThread extends Thread {
    @Override
    public void run() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        CrashReporter.setHandler(handler != null ? handler : getThreadGroup());
    }
}
