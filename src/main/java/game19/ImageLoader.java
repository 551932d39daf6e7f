package game19;

public class ImageLoader {

    public static int load(byte[] a0) {
        return 0;
    }

    public static int normalize(String a0) {
        return 0;
    }
}
