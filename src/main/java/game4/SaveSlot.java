/*
 * A plain mutable record of a name, a label and a count, with no behavior.
 */
package game4;

public final class SaveSlot {

    public String name;
    public String label;
    public int count;

}
