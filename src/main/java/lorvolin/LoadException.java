package lorvolin;

/**
 * Built by CrashReporter.createException for type codes 18 and 19.
 */
public class LoadException extends ReportException {
    public LoadException(String m) {
        super(m);
    }
}
