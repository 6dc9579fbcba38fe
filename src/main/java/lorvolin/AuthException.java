/*
 * Unchecked report exception that CrashReporter builds for native error code 6.
 */
package lorvolin;

public class AuthException extends ReportException {
    public AuthException(String m) {
        super(m);
    }
}
