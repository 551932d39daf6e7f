package game12;

public class QuickMenu {
    public static int openId;
    public static int useId;
    public static int dropId;
    public static int closeId;

    public static void open() {
    }

    public static void use() {
    }

    public static void drop() {
    }

    public static void update() {
    }
}
