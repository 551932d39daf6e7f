/*
 * Pairs an array of Frame records with an integer group id.
 */
package game11;

public final class FrameGroup {

    public Frame[] frames;
    public int groupId;
}
