package game14;

public class Level {
}
