package game8;

public class IntListParser {
    public static int[] parse(String p0) {
        return null;
    }
}
