package game14;

public class GameState {
}
