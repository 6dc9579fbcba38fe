/*
 * Turns native error messages into typed unchecked exceptions and hands them to a stored
 * uncaught-exception handler. It also reads a text report from a file descriptor. Loading the
 * class runs NativeBootstrap first, and that starts the reporter thread. setHandler must be called
 * before report, because report calls the stored handler directly. createException picks the
 * exception type from a two-digit hexadecimal code at the start of the message, and readReport
 * adopts the descriptor held in fd.
 */
package lorvolin;

import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CrashReporter {
    private static final String reportTag = "Report";
    /**
     * Starts out null. report calls it on every path, so report throws NullPointerException until
     * setHandler has stored a handler.
     */
    private static Thread.UncaughtExceptionHandler handler;
    /**
     * Starts at -1. readReport adopts whatever value this holds when it is called, and getFd
     * returns that same value.
     */
    private static int fd = -1;  // For report.

    static {
        // Triggers one-time startup. Its first step calls startReporter on this class.
        NativeBootstrap.ensureInitialized();
    }

    /**
     * Returns the handler that was just stored, not the one it replaced.
     */
    public static Thread.UncaughtExceptionHandler setHandler(Thread.UncaughtExceptionHandler newHandler) {
        CrashReporter.handler = newHandler;
        return handler;
    }

    public static void startReporter() {
        // Returns at once, without waiting for the new thread to run.
        new HandlerInstallThread().start();
    }

    /**
     * Logs only on API 26 and later, but hands the exception to the handler on every API level and
     * on the calling thread.
     */
    public static void report(String message) {
        ReportException exception = createException(message);
        if (Build.VERSION.SDK_INT >= 26) {
            // The log tag and log message are built one character at a time from XOR constants at
            // run time, then interned.
            char[] tagChars = new char[6];
            tagChars[2] = (char) (0xffffff8b ^ 0xfffffffb);
            tagChars[5] = (char) (tagChars[2] ^ 4);
            tagChars[0] = (char) (tagChars[5] ^ 0x26);
            tagChars[3] = (char) (tagChars[0] ^ 0x3d);
            tagChars[1] = (char) (tagChars[2] ^ 0x15);
            tagChars[4] = (char) (tagChars[5] ^ 6);
            String tag = new String(tagChars).intern();
            char[] messageChars = new char[9];
            messageChars[1] = (char) (0xfffffbc3 ^ 0xfffffbbb);
            messageChars[4] = (char) (messageChars[1] ^ 0x11);
            messageChars[2] = (char) (messageChars[4] ^ 0);
            messageChars[8] = (char) (messageChars[4] ^ 0x49);
            messageChars[7] = (char) (messageChars[4] ^ 0x53);
            messageChars[6] = (char) (messageChars[1] ^ 0x1f);
            messageChars[3] = (char) (messageChars[6] ^ 0x13);
            messageChars[5] = (char) (messageChars[4] ^ 7);
            messageChars[0] = (char) (messageChars[6] ^ 0x22);
            Log.e(tag, new String(messageChars).intern(), exception);
        }
        handler.uncaughtException(Thread.currentThread(), exception);
    }

    public static String getReport() {
        return readReport();
    }

    /**
     * Reads the first two characters as a hexadecimal code. For example, "0A..." gives 10, which
     * maps to TimeoutException. Codes with no case, such as 24 or higher, give NativeException.
     * Two characters that are not hex, such as "zz", make parseInt throw NumberFormatException.
     */
    private static ReportException createException(String message) {
        int type = -1;
        // A message that is null, empty or one character long skips the code lookup, gets a
        // one-character prefix and always becomes NativeException. A null message is joined as the
        // text "null".
        if (message != null && !message.isEmpty() && message.length() >= 2) {
            type = Integer.parseInt(message.substring(0, 2), 16);
        } else {
            char[] prefixChars = {(char) (0xffff82c2 ^ 0xffff82e3)};
            message = new String(prefixChars).intern() + message;
            return new NativeException(message);
        }

        ReportException exception;

        switch (type) {
            case 0:
                exception = new ConfigException(message);
                break;

            case 1:
                exception = new ProtocolException(message);
                break;

            case 2:
                exception = new NetworkException(message);
                break;

            case 3:
                exception = new ServiceException(message);
                break;

            case 4:
                exception = new CodecException(message);
                break;

            case 5:
                exception = new IoException(message);
                break;

            case 6:
                exception = new AuthException(message);
                break;

            case 7:
                exception = new ProtocolException2(message);
                break;

            case 8:
                exception = new StateException2(message);
                break;

            // Codes 9 to 17 share one type and 18 and 19 share another. Codes 3 and 23 both give
            // ServiceException.
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                exception = new TimeoutException(message);
                break;

            case 18:
            case 19:
                exception = new LoadException(message);
                break;

            case 20:
                exception = new ValidationException(message);
                break;

            case 21:
                exception = new StateException(message);
                break;

            case 22:
                exception = new LimitException(message);
                break;

            case 23:
                exception = new ServiceException(message);
                break;

            default:
                exception = new NativeException(message);
                break;
        }

        return exception;
    }

    public static int getFd() {
        return fd;
    }

    /**
     * Adopting fd means that closing the reader also closes the descriptor. Text is read in
     * 1024-character chunks until end of stream, or until the text collected so far ends with a
     * terminator character, which is then removed. A terminator in the middle of a chunk is not
     * detected and stays in the text.
     */
    private static String readReport() {
        StringBuilder result = new StringBuilder();
        BufferedReader reader = null;
        try {
            ParcelFileDescriptor handle = ParcelFileDescriptor.adoptFd(fd);
            InputStream is = new ParcelFileDescriptor.AutoCloseInputStream(handle);
            reader = new BufferedReader(new InputStreamReader(is));
            char[] temp = new char[1024];
            int readCount = 0;
            while ((readCount = reader.read(temp, 0, temp.length)) > 0) {
                result.append(temp, 0, readCount);
                if (result.toString().endsWith(new String(new char[]{(char) (0x6d8d ^ 0x6dac)}).intern())) {
                    result.setLength(result.length() - 1);
                    break;
                }
            }
        } catch (Exception ignored) {
            // Any failure, including an invalid descriptor, returns null rather than the text read
            // so far.
            return null;
        } finally {
            // reader is still null if adoption failed. The NullPointerException this raises is
            // swallowed by the catch below.
            try {
                reader.close();
            } catch (Exception ignored) {
            }
        }

        String res = null;
        // Reading nothing returns null, not an empty string.
        if (result.length() > 0) {
            res = result.toString();
        }

        return res;
    }

    public static Thread.UncaughtExceptionHandler getHandler() {
        return handler;
    }
}
