/*
 * Declares no members of its own and only implements Event.
 */
package unnamed;

public class EmptyHandler implements Event {
}
