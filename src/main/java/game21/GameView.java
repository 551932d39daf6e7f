package game21;

public class GameView {
    public int position;
    public int savedPosition;
    public void prompt(String p0, String p1, boolean p2) {}
    public void setState(int p0) {}
}
