package game23;

public class GameData {
// GEN-BEGIN
    public static String statusText;
// GEN-END
}
