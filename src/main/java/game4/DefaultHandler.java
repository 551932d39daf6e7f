/*
 * Empty class whose only role is to implement Marker.
 */
package game4;

public class DefaultHandler implements Marker {
}
