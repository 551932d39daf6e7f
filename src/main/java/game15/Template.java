package game15;

// generated-skeleton
public class Template {
	public boolean category;
}
