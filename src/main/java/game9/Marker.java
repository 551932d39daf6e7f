/*
 * Declares an interface with no members, so implementing it adds no behaviour.
 */
package game9;

public interface Marker {


}
