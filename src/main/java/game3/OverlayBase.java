/*
 * Empty base type that gives overlay state classes a common supertype.
 */
package game3;

public class OverlayBase {
}
