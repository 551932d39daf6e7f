package game18;

public class GameState {
}
