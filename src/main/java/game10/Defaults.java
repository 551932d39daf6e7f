/*
 * Empty final class with no members, state or behavior.
 */
package game10;

public final class Defaults {}
