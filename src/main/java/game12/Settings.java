package game12;

public class Settings {

    public static void isMuted() {
    }
}
