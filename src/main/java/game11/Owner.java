package game11;

public class Owner {
}
