/*
 * Empty public base type that OverlayEntry extends; it declares no members.
 */
package game7;

public class BaseEntry {
}
