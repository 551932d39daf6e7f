package game10;

public class SpriteLoader {
// GEN-BEGIN
    private static SpriteLoader instance0;
    public static SpriteLoader getInstance() {
        if (instance0 == null) {
            instance0 = new SpriteLoader();
        }
        return instance0;
    }
    public void loadImages(int a0) {
    }
// GEN-END
}
