package game13;

/**
 * A simple data holder for an animation frame.
 */
public final class SpriteInfo {

	/** The name of this frame. */
	public String name;

	/** The parts of the frame. */
	public Level3[] parts;

	/** The index of this frame */
	public int frameIndex;

}
