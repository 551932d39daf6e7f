package game13;

public class GameController {
}
