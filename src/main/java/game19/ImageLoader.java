package game19;

import javax.microedition.lcdui.Image;

public class ImageLoader {

    public static Image load(byte[] a0) {
        return null;
    }

    public static int normalize(String a0) {
        return 0;
    }
}
