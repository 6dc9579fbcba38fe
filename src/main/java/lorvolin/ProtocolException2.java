package lorvolin;

/**
 * Built by CrashReporter.createException for type code 7.
 */
public class ProtocolException2 extends ReportException {
    public ProtocolException2(String m) {
        super(m);
    }
}
