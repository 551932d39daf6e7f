package game18;

public class DialogTarget {
}
