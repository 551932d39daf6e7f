package game6;

/** Action code of the launch prompt's button (hidden with the other constants). */
public class Constants {
    public static int restartCode;
}
