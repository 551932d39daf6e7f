package game5;

public class Inventory {
    public static String playerName;
}
