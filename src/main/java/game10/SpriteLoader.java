package game10;

public class SpriteLoader {
    private static SpriteLoader instance0;
    public static SpriteLoader getInstance() {
        if (instance0 == null) {
            instance0 = new SpriteLoader();
        }
        return instance0;
    }
    public void loadImages(int a0) {
    }
}
