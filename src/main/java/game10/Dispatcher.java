package game10;

public class Dispatcher {
// GEN-BEGIN
    public static Object getInstance() { return null;
    }
// GEN-END
}
