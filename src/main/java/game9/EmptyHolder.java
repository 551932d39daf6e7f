/*
 * Final class with no fields or methods, so its instances carry no state.
 */
package game9;

public final class EmptyHolder {
}
