/*
 * Empty class that implements Event and adds no members of its own.
 */
package game18;

public class Placeholder2 implements Event {
}
