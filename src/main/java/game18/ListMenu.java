package game18;

public class ListMenu {
}
