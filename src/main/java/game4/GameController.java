package game4;

public class GameController {

    public Object getInstance() {
        return null;
    }
}
