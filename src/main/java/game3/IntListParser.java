package game3;

public class IntListParser {
    public static int[] parse(String p0) { return null; }
}
