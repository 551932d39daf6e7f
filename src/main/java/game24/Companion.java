package game24;

/** Something that goes along with a unit and is stepped with it on every update. */
public abstract class Companion {
    public abstract void update();
}
