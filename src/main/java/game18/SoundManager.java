package game18;

public class SoundManager {
}
