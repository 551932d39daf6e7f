package game10;

public class ImageLoader {
// GEN-BEGIN
    public static int convert(String a0) { return 0;
    }
    public static int normalizeName(String a0) { return 0;
    }
// GEN-END
}
