/*
 * Class implementing Marker that declares no members of its own.
 */
package game7;

public class Marker2 implements Marker {
}
