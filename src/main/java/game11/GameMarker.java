/*
 * Adds no members of its own beyond implementing the Marker2 interface.
 */
package game11;

public class GameMarker implements Marker2 {

}
