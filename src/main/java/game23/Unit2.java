/*
 * Holds a unit's label, which starts as "", along with hit points, power, slot and Card stats.
 */
package game23;

public final class Unit2 {

    public String label = "";
    public int hp;
    public int power;
    public int slot;
    public Card stats;
}
