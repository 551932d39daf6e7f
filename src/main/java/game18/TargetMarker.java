package game18;

public class TargetMarker {
    public static void mark(Mob arg0) {
        // STUB
    }

}
