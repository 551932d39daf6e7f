/*
 * Declares an empty base class; LinkedSlot extends it without adding state.
 */
package game12;

public class BaseSlot {
}
