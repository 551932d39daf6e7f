package game18;

public class GameConfig {
}
