/*
 * An empty marker interface with no members, so implementing it adds no methods.
 */
package game18;

public interface Tag {
}
