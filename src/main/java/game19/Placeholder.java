/*
 * Empty final class with no fields or methods.
 */
package game19;

public final class Placeholder
{
}
