package game13;

public class Anchors {
// GEN-BEGIN
    public static int standard;
// GEN-END
}
