package game19;

public class Portal {
    public int depth;
}
