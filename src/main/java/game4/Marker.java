/*
 * Declares no methods, so implementing it adds only a type.
 */
package game4;

public interface Marker {}
