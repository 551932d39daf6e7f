package app.strings;

public class GameMap {
    public static long[] expTable;
}
