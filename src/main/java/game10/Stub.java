/*
 * Empty class that implements Event without adding any members.
 */
package game10;

public class Stub implements Event {
}
