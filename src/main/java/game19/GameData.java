package game19;

public class GameData {
    public static StageDef[] stageDefs;
}
