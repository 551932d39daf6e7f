package game3;

public class GameScreen3 {
    public int enter() { return 0; }
}
