/*
 * Unchecked report exception that CrashReporter builds for native error code 1.
 */
package lorvolin;

public class ProtocolException extends ReportException {
    public ProtocolException(String m) {
        super(m);
    }
}
