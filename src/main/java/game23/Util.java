package game23;

public class Util {
// GEN-BEGIN
    public static int randomRange(int a0, byte a1) { return 0;
    }
// GEN-END
}
