/*
 * Empty base type that CustomRecord extends; it declares no members.
 */
package game21;

public class BaseRecord {
}
