package game10;

public class Session {
// GEN-BEGIN
    public static Object getInstance() { return null;
    }
// GEN-END
}
