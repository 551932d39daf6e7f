/*
 * Empty marker interface: it declares no methods, so implementers take on only the type.
 */
package game24;

public interface Tag {
}
