package game19;

public interface Listener
{
    public void accept(int type, Object data);
}
