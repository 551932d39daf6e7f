/*
 * Empty base class with no fields or methods; Placeholder extends it.
 */
package game10;

public class BaseObject {
}
