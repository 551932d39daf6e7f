package game10;

public class IntListParser {
// GEN-BEGIN
    public static int[] parseIds(String a0) { return null;
    }
// GEN-END
}
