package game21;

public class LabelTable {
    /** The hidden names (no values). */
    public static String[] names;

    public static String[] copyNames() {
        String[] copy = new String[names == null ? 0 : names.length];
        if (copy.length > 0) {
            System.arraycopy(names, 0, copy, 0, copy.length);
        }
        return copy;
    }
}
