/*
 * Declares a final class with no fields or methods.
 */
package game16;

public final class EmptyHolder {
}
