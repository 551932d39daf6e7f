/*
 * Empty public base type with only a no-argument constructor; CompactRecord extends it.
 */
package game14;

public class BaseRecord {
    public BaseRecord() {
    }
}
