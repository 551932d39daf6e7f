/*
 * Declares an empty final class with no fields or methods.
 */
package game12;

public final class EmptyHolder
{
}
