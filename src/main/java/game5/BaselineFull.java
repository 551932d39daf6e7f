package game5;

public class BaselineFull extends BaseTask {
    // ---- members its callers use
    public int tertiary;
    public int secondary;
    public int primary;
}
