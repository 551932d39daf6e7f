package game22;

public class ExcludeList {
    public static boolean containsItem(String p0) { return false; }
}
