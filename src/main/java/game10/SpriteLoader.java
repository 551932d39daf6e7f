package game10;

public class SpriteLoader {
// GEN-BEGIN
    public static Object getInstance() { return null;
    }
// GEN-END
}
