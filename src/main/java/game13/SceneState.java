package game13;

public class SceneState {
    public static byte stageId;
}
