package game12;

public class ImageLoader {

    public static int normalize(String p0) {
        return 0;
    }
}
