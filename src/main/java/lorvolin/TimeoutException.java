package lorvolin;

/**
 * Built by CrashReporter.createException for type codes 9 to 17.
 */
public class TimeoutException extends ReportException {
    public TimeoutException(String m) {
        super(m);
    }
}
