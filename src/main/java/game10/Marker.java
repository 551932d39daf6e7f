/*
 * Declares no members, so implementing it only adds this type.
 */
package game10;

public interface Marker {}
