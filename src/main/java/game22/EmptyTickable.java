/*
 * Implements Tag and adds no fields or methods of its own.
 */
package game22;

public class EmptyTickable implements Tag {

    public EmptyTickable() {
        super();
    }
}
