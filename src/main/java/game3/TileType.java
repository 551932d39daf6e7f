/*
 * Plain data holder describing a tile kind, its name and parts.
 */
package game3;

public final class TileType {
   public String    imageName;

   public String[][] frames;

   public int       kind;
   public int           partOneIndex;
   public int           partTwoIndex;
   public int           partThreeIndex;
}
