package game19;

/** Where an actor stands in its current job: the job's id, its step index and its mode. */
public final class ActorContext {
    public int id;
    public int index;
    public int mode;
}
