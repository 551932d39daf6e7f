package game14;

public class Overlay {
}
