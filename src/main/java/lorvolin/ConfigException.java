package lorvolin;

/**
 * Built by CrashReporter.createException for type code 0.
 */
public class ConfigException extends ReportException {
    public ConfigException(String m) {
        super(m);
    }
}
