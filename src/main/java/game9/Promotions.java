package game9;
public class Promotions {
    public static int openAction;
    public static int acceptAction;
    public static int declineAction;
    public static int closeAction;
    public static void open() { }
    public static void accept() { }
    public static void decline() { }
    public static void tick() { }
}
