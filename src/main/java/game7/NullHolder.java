/*
 * Empty final class with no fields or methods, only the implicit constructor.
 */
package game7;

public final class NullHolder {
}
