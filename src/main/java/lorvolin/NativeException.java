package lorvolin;

/**
 * Built by CrashReporter.createException for short or null messages and unknown type codes.
 */
public class NativeException extends ReportException {
    public NativeException(String m) {
        super(m);
    }
}
