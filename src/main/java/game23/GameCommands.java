package game23;

public class GameCommands {
// GEN-BEGIN
    public static int pointLimit;
// GEN-END
}
