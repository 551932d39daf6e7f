package game18;

public class LevelLoader {
}
