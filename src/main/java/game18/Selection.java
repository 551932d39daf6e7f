package game18;

public class Selection {
}
