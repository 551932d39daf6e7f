package game4;

import javax.microedition.lcdui.Image;

public class ImageLoader {

    public static Image createImage(byte[] a0) {
        return null;
    }

    public static String normalize(String a0) {
        return null;
    }

    public static int toItemName(String a0) {
        return 0;
    }
}
