package game17;

public class PathFinder2 {
    public static void findPath(ItemList p0, Point p1, boolean p2, int p3) {}
}
