package game14;

public class LinkHandler {
}
