/*
 * Declares one operation that reads one byte array and writes another.
 */
package unnamed;

/** One in-place pass over the words of a shared {@link BitsliceState}. */
interface StateTransform {
    void apply(byte[] in, byte[] out);
}
