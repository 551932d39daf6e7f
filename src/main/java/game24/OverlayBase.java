/*
 * Empty base type that overlay classes such as OverlayPanel extend.
 */
package game24;

public class OverlayBase {
}
