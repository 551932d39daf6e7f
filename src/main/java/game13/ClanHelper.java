package game13;

public class ClanHelper {
    public static void start() {
    }
}
