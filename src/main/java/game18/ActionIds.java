package game18;

public class ActionIds {
}
