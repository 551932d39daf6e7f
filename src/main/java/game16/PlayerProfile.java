/*
 * Plain record of a player's title, count, hp, speed and a linked Post; title starts as "" rather
 * than null.
 */
package game16;

public final class PlayerProfile {
    public String title = "";
    public int count;
    public int hp;
    public int speed;
    public Post detail;
}
