package game4;

public class Link {
}
