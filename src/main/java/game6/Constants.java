package game6;

/** Action code of the launch prompt's button (stripped with the other constants). */
public class Constants {
    public static int restartCode;
}
