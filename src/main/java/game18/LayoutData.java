package game18;

public class LayoutData {
}
