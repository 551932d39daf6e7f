package game18;

public class StringTable {
}
