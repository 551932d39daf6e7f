package game22;

public class GameView {
}
