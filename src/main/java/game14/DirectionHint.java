package game14;

/** A hint on the map screen pointing to a map node (maxLevel is the node index). */
public class DirectionHint {
    public int maxLevel;
}
