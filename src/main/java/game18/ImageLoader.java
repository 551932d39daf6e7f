package game18;

public class ImageLoader {
    public static int createImage(String arg0) { // entry.image = ImageLoader.createImage(RMS.load(String.valueOf(frameId)));
        // STUB
        return 0;
    }
    public static int createImage(byte[] arg0) { // entry.image = ImageLoader.createImage(data);
        // STUB
        return 0;
    }
    public static String normalize(String arg0) { // return entries.contains(ImageLoader.normalize(entryName));
        // STUB
        return null;
    }

}
