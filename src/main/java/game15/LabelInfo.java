/*
 * Plain data record whose name, type and level are read by LevelLabel.
 */
package game15;

public final class LabelInfo {
   public String name;
   public int type;
   public int level;

	public int category;
}
