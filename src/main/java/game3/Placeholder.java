/*
 * Empty class that implements Event and adds no members.
 */
package game3;

public class Placeholder implements Event {}
