package game21;

public class LabelTable {
    public static String[] copyNames() { return null; }
}
