package game12;

public class ItemKeys {

    public static int normalize(String p0) {
        return 0;
    }
}
