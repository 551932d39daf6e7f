package game5;

public class IdParser {
    // ---- members its callers use
    public static int[] parse(String arg0) { return null; }
}
