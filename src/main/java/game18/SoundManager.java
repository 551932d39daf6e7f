package game18;

public class SoundManager {
    public static void stopSound() {
        // STUB
    }

}
