package d;

import java.io.IOException;

public interface B {
    /**
     * Implementations get the chain and must return an M or throw IOException.
     */
    M a(a_2 chain) throws IOException;

    interface a_2 {
        I b();

        M a(I request) throws IOException;

        k a();
    }
}
