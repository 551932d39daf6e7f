package game23;

public class GameLoop {
// GEN-BEGIN
    public static int frameCounter;
// GEN-END
}
