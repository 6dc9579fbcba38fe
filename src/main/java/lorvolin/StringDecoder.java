/*
 * Looks up strings by integer id through native method a. decode only wraps that lookup.
 */
package lorvolin;

public class StringDecoder {
    public static native String a(int id);

    public static native void a(Class<?> clazz, int nativeFactory);

    public static String decode(int id) {
        return a(id);
    }
}
