package game17;

public class Link {
}
