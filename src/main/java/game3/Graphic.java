package game3;

public class Graphic {
}
