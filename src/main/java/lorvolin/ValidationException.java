package lorvolin;

/**
 * Built by CrashReporter.createException for type code 20.
 */
public class ValidationException extends ReportException {
    public ValidationException(String m) {
        super(m);
    }
}
