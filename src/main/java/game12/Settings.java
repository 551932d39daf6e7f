package game12;

public class Settings {

    public static boolean isMuted() {
        return false;
    }
}
