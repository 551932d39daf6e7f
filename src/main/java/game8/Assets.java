package game8;

public class Assets {
    public static Image backgroundImage;
}
