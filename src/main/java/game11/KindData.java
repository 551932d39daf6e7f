package game11;

// What a kind of creature does: whether it turns to its target, whether it moves and how far
// from home, and its animation frames (rows of frame indexes).
public class KindData {
    public int faceTarget;
    public int moves;
    public int range;
    public int label;
    public int[][] animations;
}
