package game18;

public class DialogTarget {
    public static int cellSize;
    public static int gridHeight;
    public static int hintCount;
    public static int maxLevel;

}
