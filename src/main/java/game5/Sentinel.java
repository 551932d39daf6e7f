/*
 * Stateless class whose only member is a public no-argument constructor.
 */
package game5;

public final class Sentinel {
    public Sentinel() {
    }
}
