/*
 * Unchecked report exception that CrashReporter builds for native error code 5.
 */
package lorvolin;

public class IoException extends ReportException {
    public IoException(String m) {
        super(m);
    }
}
