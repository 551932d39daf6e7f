package unnamed;

public class Npc {
    public int posX;
    public int posY;
    public ItemDef template;
}
