/*
 * Holds a player's name, level, experience, hit points and stats track.
 */
package game12;

public final class Profile {
   public String name = "";
   public int level;
   public int experience;
   public int hitPoints;
   public Track stats;
}
