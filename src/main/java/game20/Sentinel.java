/*
 * Declares an empty final class with no fields or methods.
 */
package game20;

public final class Sentinel {
}
