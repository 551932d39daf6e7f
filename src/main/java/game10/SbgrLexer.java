package game10;

public class SbgrLexer {
// GEN-BEGIN
    public static Object getInstance() { return null;
    }
// GEN-END
}
