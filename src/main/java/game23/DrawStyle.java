package game23;

public class DrawStyle {
// GEN-BEGIN
    public static int anchor;
// GEN-END
}
