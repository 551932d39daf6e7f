package game20;

/** A status effect's entry in SpriteInstance.sprites: its effect type and its row. */
public class ListEntry {
    public int effectType;
    public int y;
}
