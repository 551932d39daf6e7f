/*
 * Plain holder of one set of unit numbers, such as damage, hit points, range and cost, with no
 * behaviour.
 */
package game7;

public final class Stats {
    public int damage;
    public int radius;
    public int delay;
    public int gold;
    public int maxHp;
    public int duration;
    public int level;
    public int hp;
    public int range;
    public int defense;
    public int count;
    public int attack;
    public int cost;
}
