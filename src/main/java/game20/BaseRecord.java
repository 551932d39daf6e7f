/*
 * Empty base type with only a no-argument constructor; DerivedRecord extends it.
 */
package game20;

public class BaseRecord {
    public BaseRecord() {
    }
}
