package game23;

public class Colors {
// GEN-BEGIN
    public static int highlight;
// GEN-END
}
