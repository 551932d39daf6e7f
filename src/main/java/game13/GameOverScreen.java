package game13;

public class GameOverScreen {
// GEN-BEGIN
    public int enter() { return 0;
    }
// GEN-END
}
