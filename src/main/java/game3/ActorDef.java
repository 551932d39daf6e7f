package game3;

/** Definition data shared by actors: type id, labels, flags and the actors using it. */
public final class ActorDef {

    public Actor3[] actors;
    public String label;
    public String[] labels;
    public int typeId;
    public int layer;
    public byte flags;
    public int maxHealth;
    public int id;
    public int mode;
    public int itemId;
    public int kind;
    public int align;
    public int gameState;
}
