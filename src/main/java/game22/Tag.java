/*
 * Marker interface with no methods; implementing it only adds the type.
 */
package game22;

public interface Tag { }
