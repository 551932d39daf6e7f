package game18;

public class Game {
}
