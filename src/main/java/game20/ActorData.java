package game20;

/** An actor's class data as the server sends it: class index, kind, category, mode and frame delay. */
public class ActorData {
    public int index;
    public int kind;
    public int category;
    public int mode;
    public int frameDelay;
}
