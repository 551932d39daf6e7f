/*
 * An empty marker interface; implementing it adds only a type and no methods.
 */
package game20;

public interface Tag {
}
