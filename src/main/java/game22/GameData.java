package game22;

public class GameData {
    public static UnitInfo[] unitInfos;
}
