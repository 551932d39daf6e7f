package game10;

public class GameObject {
    public static java.util.Vector entities = new java.util.Vector();
}
