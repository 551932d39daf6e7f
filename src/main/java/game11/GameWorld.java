package game11;

public class GameWorld {
    public static GameWorld current() {
        return null;
    }
    public static Actor findNpc(int p0) {
        return null;
    }
    public static int[] effects;
    public static java.util.Vector members;
    public void openTab(int p0) {
        
    }
}
