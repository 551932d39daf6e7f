package game10;

public class GameObject {
// GEN-BEGIN
    public static java.util.Vector entities = new java.util.Vector();
// GEN-END
}
