/*
 * Empty public base type with no fields or methods, extended by BridgeImpl.
 */
package game18;

public class BaseBridge {
}
