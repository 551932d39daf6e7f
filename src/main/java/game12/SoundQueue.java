package game12;

public class SoundQueue {

    public static void update() {
    }
}
