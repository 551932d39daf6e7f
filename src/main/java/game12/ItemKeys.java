package game12;

public class ItemKeys {

    public static void normalize(String p0) {
    }
}
