/*
 * A lazily created singleton that makes random strings from the 36 digits and lowercase letters.
 * It reuses one char buffer whose length is set by the first getInstance call.
 */
package app.delivery;

import java.util.Random;

public class RandomStringGenerator {

    private static RandomStringGenerator instance;

    private final char[] buffer;
    private final Random random = new Random();

    private static final char[] ALPHABET;
    static {
        StringBuilder characters = new StringBuilder();
        for (char i = '0'; i <= '9'; i++) {
            characters.append(i);
        }
        for (char i = 'a'; i <= 'z'; i++) {
            characters.append(i);
        }
        ALPHABET = characters.toString().toCharArray();
    }

    private RandomStringGenerator(int length) {
        if (length < 1) {
            throw new IllegalArgumentException("length < 1: " + length);
        }
        buffer = new char[length];
    }

    /**
     * The length only counts on the first call. Later calls return the existing instance whatever
     * length they pass.
     */
    public synchronized static RandomStringGenerator getInstance(int length) {
        if (instance == null) {
            instance = new RandomStringGenerator(length);
        }
        return instance;
    }

    public String generate() {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = ALPHABET[random.nextInt(ALPHABET.length)];
        }
        // The String constructor copies the buffer, so returned strings are not changed by later
        // generate calls.
        return new String(buffer);
    }
}
