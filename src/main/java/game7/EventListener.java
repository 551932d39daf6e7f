package game7;

public interface EventListener
{
    void onEvent(int p0, Object p1);
}
