/*
 * Stores a socket stream as a transmitter's output through a static helper; the constructor always
 * throws, so instances cannot be created.
 */
package unnamed;

public class ComparatorSetter {

    static final int MAX_SIZE = 25;

    static int counter;

    public static void setOutput(Transmitter transmitter, SocketStream output) {
        if (transmitter == null) {
            transmitter.setOutput(output, 0);
        } else {
            transmitter.output = output;
        }
    }

    ComparatorSetter() throws Throwable {
        throw new Error();
    }
}
