package game18;

public class Assets {
}
