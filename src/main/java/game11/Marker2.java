/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package game11;

public interface Marker2 {
}
