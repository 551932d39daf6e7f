/*
 * Empty public base type with no members, extended by EventContext.
 */
package game6;

public class BaseEntry {
}
