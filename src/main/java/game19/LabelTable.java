package game19;

public class LabelTable {
    public static String[] labels;
}
