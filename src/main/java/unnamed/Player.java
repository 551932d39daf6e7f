package unnamed;

public class Player {
    public int currentHp2;
    public String name;
    public int posX;
    public int posY;
    public static Mob getLocalPlayer() { return null; }
}
