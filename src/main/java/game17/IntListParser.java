package game17;

public class IntListParser {
    public static int[] parseValues(String p0) { return null; }
}
