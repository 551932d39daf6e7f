package game6;

public class IntListParser {
    public static int[] parseIds(String p0) {
        return null;
    }
}
