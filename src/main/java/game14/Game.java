package game14;

public class Game {
}
