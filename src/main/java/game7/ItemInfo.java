/*
 * Plain record of an item's kind, label text and category, read by LevelLabel.
 */
package game7;

public final class ItemInfo {

    public int kind;
    public String label;
    public int category;
    public ItemInfo() {
    }
}
