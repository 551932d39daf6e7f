/*
 * Empty base type that SubComponent extends; it declares no members.
 */
package game13;

public class Component {
}
