package game18;

public class Anchor {
}
