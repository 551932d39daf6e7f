package game13;

public class GameOverScreen {
    public int enter() { return 0;
    }
}
