package game10;

public class GameManager {
// GEN-BEGIN
    public static Object getInstance() { return null;
    }
// GEN-END
}
