package game23;

public class SpriteSheet {

}
