package game17;

public class Progress {
    public int getLevel() { return 0; }
}
