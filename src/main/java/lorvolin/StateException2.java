package lorvolin;

/**
 * Built by CrashReporter.createException for type code 8.
 */
public class StateException2 extends ReportException {
    public StateException2(String m) {
        super(m);
    }
}
