/*
 * Concrete Event implementation that adds no members of its own.
 */
package game21;

public class EventBase implements Event {
	

}
