/*
 * Empty class that implements Tag and adds no members or behavior.
 */
package game20;

public class BaseMarker implements Tag {}
