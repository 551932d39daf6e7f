package unnamed;

public class TitleBar {
    public static Object title;
}
