package game13;

public class MathFP {
// GEN-BEGIN
    public static int absolute(int a0) { return 0;
    }
// GEN-END
}
