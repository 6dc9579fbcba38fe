/*
 * Empty class with no members or behaviour of its own.
 */
package lorvolin;

public class Placeholder {
}
