package game23;

public class GameState {
// GEN-BEGIN
    public static int lowMemMode;
// GEN-END
}
