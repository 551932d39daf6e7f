package game14;

public class Link {
}
