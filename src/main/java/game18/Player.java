package game18;

public class Player {
}
