package game9;

import java.util.Random;

/** Makes the code that marks this installation, kept in the record store on the first start. */
public class RecordLoader {

    public static byte[] generateCode() {
        return String.valueOf(new Random().nextLong() & Long.MAX_VALUE).getBytes();
    }
}
