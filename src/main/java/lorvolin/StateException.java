package lorvolin;

/**
 * Built by CrashReporter.createException for type code 21.
 */
public class StateException extends ReportException {
    public StateException(String m) {
        super(m);
    }
}
