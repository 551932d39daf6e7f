/*
 * Empty class that implements Marker and adds no members.
 */
package game8;

public class DefaultHandler implements Marker {
}
