package game17;

public class BeautyLayer {
    public SyncVector frames;
}
