package lorvolin;

/**
 * Built by CrashReporter.createException for type codes 3 and 23.
 */
public class ServiceException extends ReportException {
    public ServiceException(String m) {
        super(m);
    }
}
