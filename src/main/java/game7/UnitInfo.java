/*
 * Name template and kind code for a unit; Reading fills the name's "#" placeholder.
 */
package game7;

public final class UnitInfo {
    public String name;
    public int kind;
}
