/*
 * Holds an NPC's three part indexes, label, state code and names table.
 */
package game5;

public final class SpriteInfo {

    public int part1Index;
    public int part2Index;
    public int part3Index;
    public String imageName;
    public int state;
    public String names[][];
}
