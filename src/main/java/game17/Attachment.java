package game17;

public class Attachment {
    public int[] members;
    public void update() {}
}
