package game11;

public class Game {
    public static Actor find(int p0) {
        return null;
    }
    public static Object state() {
        return null;
    }
    public static boolean active;
    public static Post[] epochCounter;
}
