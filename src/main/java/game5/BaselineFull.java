package game5;

public class BaselineFull extends BaseTask {
    public int tertiary;
    public int secondary;
    public int primary;
}
