package game10;

public class BaseScreen2 {
// GEN-BEGIN
    public static int hitType;
    public static int canTarget(MenuItem a0) { return 0;
    }
// GEN-END
}
