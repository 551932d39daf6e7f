package game18;

public class Scroller {
}
