package game13;

public class ClanHelper {
// GEN-BEGIN
    public static void start() {
    }
// GEN-END
}
