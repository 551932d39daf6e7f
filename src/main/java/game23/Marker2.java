/*
 * Empty interface with no members, so implementing it adds no methods.
 */
package game23;

public interface Marker2 {
}
