package game9;
public class LevelState {
    public static void reset() { }
}
