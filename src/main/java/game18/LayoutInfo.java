package game18;

public class LayoutInfo {

}
