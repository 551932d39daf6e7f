package game18;

public class DialogTarget {
    public static int cellSize;
    public static int gridHeight;
    public static boolean hintCount;
    public static int maxLevel;
}
