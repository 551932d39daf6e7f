/*
 * Empty class that only implements Marker and adds no fields or methods.
 */
package game6;

public class Placeholder implements Marker {
}
