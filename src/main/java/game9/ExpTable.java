package game9;
public class ExpTable {
    public static long[] values;
}
