/*
 * Plain holder for a unit's index, health, power, title and stats.
 */
package game19;

public final class Unit2 {
    public int index;
    public int health;
    public int power;
    public String title = "";
    public Post stats;
}
