/*
 * Declares no methods; implementing it adds only the type itself.
 */
package game7;

public interface Marker {}
