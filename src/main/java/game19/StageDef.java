/*
 * Plain stage data; Stage's label code reads tier, kind and name.
 */
package game19;

public final class StageDef {
    public int tier;
    public int kind;
    public String name;
    public int group;
    public int slot;
}
