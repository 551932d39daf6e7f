/*
 * Plain data record giving a tile actor's kind, label and part indices.
 */
package game18;

public final class TileSpec {
   public int firstPartIndex;
   public String[][] frameNames;
   public String imageName;
   public int kind;
   public int secondPartIndex;
   public int thirdPartIndex;
}
