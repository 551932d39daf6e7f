/*
 * Empty base type that ActionHandler extends; it declares no fields, constructors or methods.
 */
package game17;

public class ActionBase {
}
