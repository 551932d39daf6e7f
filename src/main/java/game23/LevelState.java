package game23;

public class LevelState {
    public static byte direction;
}
