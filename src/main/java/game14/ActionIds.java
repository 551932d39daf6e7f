package game14;

public class ActionIds {
}
