/*
 * Concrete Event that declares no members of its own.
 */
package game9;

public class NoOpEvent implements Event {
}
