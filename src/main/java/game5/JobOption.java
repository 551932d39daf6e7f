package game5;

public class JobOption {
    public int value;
}
