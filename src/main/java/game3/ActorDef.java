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
    public int id;  // CombatTask.java:170
    public int mode;  // CombatTask.java:169
    public int itemId;  // TrialSession.java:99
    public int kind;  // TrialSession.java:83
    public int align;  // TaskRunner.java:47
    public int gameState;  // TaskRunner.java:56
}
