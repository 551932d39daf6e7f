package game6;

public class Constants {
    public static int cancelCode;
    public static int confirmCode;
    public static int openCode;
    public static int restartCode;
    public static int spriteSheet;
    public static void cancel() {
    }
    public static void confirm() {
    }
    public static void open() {
    }
    public static void tick() {
    }
}
