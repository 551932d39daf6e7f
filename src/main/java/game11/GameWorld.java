package game11;

public class GameWorld {
    public static GameWorld current() {
        return null;
    }
    public static boolean findNpc(int p0) {
        return false;
    }
    public static int[] effects;
    public static java.util.Vector members;
    public void openTab(int p0) {
        
    }
}
