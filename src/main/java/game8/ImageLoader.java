package game8;

public class ImageLoader {
    public static int normalize(String p0) {
        return 0;
    }
}
