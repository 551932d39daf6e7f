package game11;

public class Gate {
    public static void apply() {
        
    }
}
