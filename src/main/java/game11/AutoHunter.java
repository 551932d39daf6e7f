package game11;

public class AutoHunter extends Task {
    public static boolean enabled;
}
