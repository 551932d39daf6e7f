package game14;

public class DirectionHint {
}
