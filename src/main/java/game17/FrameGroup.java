package game17;

public final class FrameGroup {

    public int groupId;
    public Offset[] members;
}
