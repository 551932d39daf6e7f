package game11;

public class Bot {
    public static int count() {
        return 0;
    }
    public static boolean hasItem(int p0) {
        return false;
    }
    public static Object log(String p0) {
        return null;
    }
    public static void push(WorldMoveTask p0) {
        
    }
    public static Task current;
    public static void pop(Task p0) {
        
    }
}
