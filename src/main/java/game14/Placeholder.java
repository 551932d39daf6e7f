/*
 * Declares an empty final class with no fields or methods.
 */
package game14;

public final class Placeholder {
}
