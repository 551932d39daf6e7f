package game23;

public class SpriteSheet {
// GEN-BEGIN

// GEN-END
}
