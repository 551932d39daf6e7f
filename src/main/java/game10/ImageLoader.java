package game10;

public class ImageLoader implements Runnable {
// GEN-BEGIN
    public static int convert(String a0) { return 0;
    }
    public static int normalizeName(String a0) { return 0;
    }
    public void run() {
    }
// GEN-END
}
