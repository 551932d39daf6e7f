/*
 * Declares an interface with no methods, so implementing it only adds a type.
 */
package game14;

public interface Marker {
	
}
