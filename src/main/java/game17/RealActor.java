package game17;

public class RealActor {
    public int posX;
    public int posY;
    public int state;
    public static Actor getInstance() { return null; }
}
