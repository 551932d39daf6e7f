package game3;

public class GameCanvas {
}
