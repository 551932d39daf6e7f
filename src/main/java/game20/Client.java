package game20;

/** One other client on the map: the actor standing for it, if known. */
public class Client {
    public Actor entity;
}
