/*
 * Unchecked base type for every exception that CrashReporter builds from a message.
 */
package lorvolin;

public class ReportException extends RuntimeException {
    public ReportException(String message) {
        super(message);
    }
}
