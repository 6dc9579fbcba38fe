/*
 * Unchecked report exception that CrashReporter builds for native error code 4.
 */
package lorvolin;

public class CodecException extends ReportException {
    public CodecException(String m) {
        super(m);
    }
}
