package game12;

public class ImageStore {
    public static Image projectileSheet;
}
