/*
 * Plain holder for a player's name, stats message, slot and points; the name starts as an empty
 * string.
 */
package game5;

public final class Profile {
    public String name;
    public Message stats;
    public int slot;
    public int points;
    public int bonus;

    public Profile() {
        this.name = "";
    }

    public static String status;
    public int id;
}
