/*
 * An Event implementation that adds nothing of its own.
 */
package game17;

public class EmptyHandler implements Event {
}
