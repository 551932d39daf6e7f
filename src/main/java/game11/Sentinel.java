/*
 * Empty final class; it declares no fields, methods or constructors.
 */
package game11;

public final class Sentinel {
}
