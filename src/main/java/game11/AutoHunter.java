package game11;

public class AutoHunter {
    public static int enabled;
}
