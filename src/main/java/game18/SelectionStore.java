package game18;

public class SelectionStore {
}
