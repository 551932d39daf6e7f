/*
 * Declares an empty final class, with no fields or methods, that can't be subclassed.
 */
package game15;

public final class Placeholder {
}
