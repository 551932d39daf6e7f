package game3;

public class Part {
}
