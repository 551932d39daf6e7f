package game5;

public class ModeOption {
    public int value;
}
