/*
 * Lets code sit in the request path: intercept receives a Chain exposing the current request and
 * connection, and proceed passes a request on and returns its Response.
 */
package okhttp3;

import java.io.IOException;

public interface Interceptor {
    /**
     * Implementations get the chain and must return a Response or throw IOException.
     */
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;

        Connection connection();
    }
}
