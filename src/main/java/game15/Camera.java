package game15;

// generated-skeleton
public class Camera {
	public Image x;
	public int y;
}
