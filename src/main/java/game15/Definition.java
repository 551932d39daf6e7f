package game15;

// generated-skeleton
public class Definition {
	public Unit id;
}
