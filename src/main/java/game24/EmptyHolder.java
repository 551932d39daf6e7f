/*
 * Declares a public final class with no fields, constructors or methods.
 */
package game24;

public final class EmptyHolder {}
