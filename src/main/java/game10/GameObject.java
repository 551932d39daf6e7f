package game10;

public class GameObject {
// GEN-BEGIN
    public static java.util.Vector entities;
// GEN-END
}
