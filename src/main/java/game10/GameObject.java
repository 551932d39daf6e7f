package game10;

public class GameObject {
// GEN-BEGIN
    public static int entities;
// GEN-END
}
