package game21;

public class Anchor {
}
