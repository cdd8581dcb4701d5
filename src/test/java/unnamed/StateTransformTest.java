/*
 * Checks three StateTransform kinds built on a BitsliceState, setting and reading every declared
 * field of the state through reflection as int words. run loads the words, applies a transform
 * once and reads them back, so the tests compare whole states. They check that zero words stay
 * zero and that each bit position behaves as a separate lane. They also check that a round
 * changes, in place, the state object it was given.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.Function;

import org.junit.Test;

public class StateTransformTest {
    /**
     * Every declared field is taken as a state word and set with setInt, so all of them must be
     * int fields.
     */
    private static final Field[] WORDS = BitsliceState.class.getDeclaredFields();

    @SuppressWarnings("unchecked")
    private static final Function<BitsliceState, StateTransform>[] TRANSFORMS = new Function[] {
            s -> new BitsliceRound((BitsliceState) s),
            s -> new KeccakRound((BitsliceState) s),
            s -> new BitRoundTransform((BitsliceState) s)};

    /**
     * Loads the given words into a new state, applies the transform once with a null input and a
     * one-byte output, and returns the words afterwards.
     */
    private static int[] run(Function<BitsliceState, StateTransform> make, int[] words) throws Exception {
        BitsliceState state = new BitsliceState();
        for (int i = 0; i < WORDS.length; i++) WORDS[i].setInt(state, words[i]);
        byte[] out = {7};
        make.apply(state).apply(null, out);
        // The output byte must stay 7, because the transforms work only on the state's fields.
        assertEquals("the arrays are not written", 7, out[0]);
        int[] result = new int[WORDS.length];
        for (int i = 0; i < WORDS.length; i++) result[i] = WORDS[i].getInt(state);
        return result;
    }

    @Test
    public void zerosStayZeros() throws Exception {
        for (Function<BitsliceState, StateTransform> t : TRANSFORMS) {
            for (int w : run(t, new int[WORDS.length])) assertEquals(0, w);
        }
    }

    @Test
    public void everyBitPositionIsALaneOfItsOwn() throws Exception {
        // A fixed seed makes the random words and flipped bits the same on every run.
        Random random = new Random(42);
        for (Function<BitsliceState, StateTransform> t : TRANSFORMS) {
            int[] words = new int[WORDS.length];
            for (int i = 0; i < words.length; i++) words[i] = random.nextInt();
            int[] base = run(t, words);
            boolean changed = false;
            for (int trial = 0; trial < 40; trial++) {
                // Picks one random bit of one random word to flip.
                int field = random.nextInt(words.length), bit = 1 << random.nextInt(32);
                int[] flipped = words.clone();
                flipped[field] ^= bit;
                int[] result = run(t, flipped);
                for (int i = 0; i < base.length; i++) {
                    // Every other bit position in every word must be unchanged: in a bit-sliced
                    // state, bit i of each word forms lane i, computed apart from the other lanes.
                    assertEquals("only the flipped lane may change", 0, (base[i] ^ result[i]) & ~bit);
                    changed |= base[i] != result[i];
                }
            }
            // Over 40 flips at least one must change the result, so a transform that ignored its
            // input would fail.
            assertEquals("a flipped input bit reaches the result", true, changed);
        }
    }

    @Test
    public void aSecondCallStartsFromTheWordsTheFirstLeft() throws Exception {
        // The state is shared and not copied: applying twice differs from applying once.
        BitsliceState state = new BitsliceState();
        Random random = new Random(7);
        for (Field f : WORDS) f.setInt(state, random.nextInt());
        KeccakRound round = new KeccakRound(state);
        // A null pair here and an empty pair below are both accepted, since only the fields are
        // used.
        round.apply(null, null);
        int[] once = new int[WORDS.length];
        for (int i = 0; i < WORDS.length; i++) once[i] = WORDS[i].getInt(state);
        round.apply(new byte[0], new byte[0]);
        int diff = 0;
        for (int i = 0; i < WORDS.length; i++) diff |= once[i] ^ WORDS[i].getInt(state);
        // The two snapshots differ, so the second call worked on the words the first one left.
        assertNotEquals(0, diff);
    }
}
