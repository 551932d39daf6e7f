package game23;

public class ItemDescriptor {
// GEN-BEGIN
    public static Object get(short a0) { return null;
    }
// GEN-END
}
