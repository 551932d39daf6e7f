package unnamed;

public class Notice {
    public static void show() {}
}
