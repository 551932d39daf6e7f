package unnamed;

public class FontHolder {
    public static BitmapFont fontO;
}
