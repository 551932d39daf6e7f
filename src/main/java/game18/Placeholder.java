/*
 * Empty final class with no fields or methods.
 */
package game18;

public final class Placeholder
{
}
