package game19;

public class GameData {
    public static int[] stageDefs;
}
