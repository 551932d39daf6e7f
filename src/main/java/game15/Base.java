/*
 * Empty public base type; it declares no fields, constructors or methods.
 */
package game15;

public class Base {}
