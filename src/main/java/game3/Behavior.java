package game3;

public class Behavior {
}
