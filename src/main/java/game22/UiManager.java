package game22;

public class UiManager {
    public int fetchMode;
    public int sortMode;
    public void resetCamera() {
        SpriteTable.resetCamera();
    }
}
