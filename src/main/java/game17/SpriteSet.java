package game17;

public class SpriteSet {
}
