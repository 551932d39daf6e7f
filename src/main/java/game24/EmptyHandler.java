/*
 * Implements Event with an empty body, adding no members of its own.
 */
package game24;

public class EmptyHandler implements Event {
}
