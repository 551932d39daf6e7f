package game23;

public class LevelState {
// GEN-BEGIN
    public static byte direction;
// GEN-END
}
