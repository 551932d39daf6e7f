package game18;

public class Network {
}
