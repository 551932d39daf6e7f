package game9;
public class GameScene {
    public static SyncVector groundItems = new SyncVector();
}
