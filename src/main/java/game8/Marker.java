/*
 * Declares no methods, so any class can implement it without adding behavior.
 */
package game8;

public interface Marker {

}
