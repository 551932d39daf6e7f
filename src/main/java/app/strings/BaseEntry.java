/*
 * Empty public base class that adds no fields or behavior to its subclasses.
 */
package app.strings;

public class BaseEntry {
}
