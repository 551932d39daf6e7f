package game17;

public class Player {
    public boolean actorId;
    public int height;
    public boolean phase;
    public int posX;
    public int posY;
}
