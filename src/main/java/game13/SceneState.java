package game13;

public class SceneState {
// GEN-BEGIN
    public static byte stageId;
// GEN-END
}
