/*
 * Empty class implementing Marker that adds no members of its own.
 */
package game12;

public class Marker2 implements Marker {
}
