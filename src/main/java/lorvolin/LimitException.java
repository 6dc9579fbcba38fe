/*
 * Unchecked report exception that CrashReporter builds for native error code 22.
 */
package lorvolin;

public class LimitException extends ReportException {
    public LimitException(String m) {
        super(m);
    }
}
