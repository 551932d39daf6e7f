package game5;

public class Animation {
    public Cell2[] frames;
}
