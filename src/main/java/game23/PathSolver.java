package game23;

public class PathSolver {
    public static void findPath(SyncVector a0, Point a1, boolean a2, int a3) {
    }
}
