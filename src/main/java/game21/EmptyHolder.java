/*
 * Declares no fields or methods, so it carries no state or behaviour.
 */
package game21;

public final class EmptyHolder {
}
