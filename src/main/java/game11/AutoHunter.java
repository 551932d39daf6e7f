package game11;

public class AutoHunter {
    public static boolean enabled;
}
