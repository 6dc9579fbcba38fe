/*
 * Unchecked report exception that CrashReporter builds for native error code 2.
 */
package lorvolin;

public class NetworkException extends ReportException {
    public NetworkException(String m) {
        super(m);
    }
}
