package game14;

public class Anchors {
}
