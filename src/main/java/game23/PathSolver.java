package game23;

public class PathSolver {
// GEN-BEGIN
    public static void findPath(SyncVector a0, Point a1, boolean a2, int a3) {
    }
// GEN-END
}
