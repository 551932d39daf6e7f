/*
 * Empty interface declaring no methods or constants.
 */
package app.strings;

public interface Marker {
}
