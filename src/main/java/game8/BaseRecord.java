/*
 * Empty public base class; ExtendedRecord extends it without adding state.
 */
package game8;

public class BaseRecord {
}
