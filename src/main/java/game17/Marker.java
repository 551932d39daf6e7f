/*
 * Empty interface with no members; implementing it only tags a class as this type.
 */
package game17;

public interface Marker {}
