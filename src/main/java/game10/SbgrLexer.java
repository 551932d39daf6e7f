package game10;

public class SbgrLexer {
// GEN-BEGIN
    public int posX;
    public int posY;
    private static SbgrLexer instance0;
    public static SbgrLexer getInstance() {
        if (instance0 == null) {
            instance0 = new SbgrLexer();
        }
        return instance0;
    }
// GEN-END
}
