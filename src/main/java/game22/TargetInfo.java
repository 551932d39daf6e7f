package game22;

public class TargetInfo {
    public int width;
}
