package app.delivery;

public class ErrorTypes {

    /**
     * Checks whether the error provided belongs to the network-failure bracket
     *
     * @param err the provided error to be checked
     * @return true if is internet-related; otherwise, false
     */
    public static boolean isNetworkFailure(Object err){
        // Only an instanceof test, so null is never a network failure.
        return err instanceof com.android.volley.NetworkError || err instanceof com.android.volley.NoConnectionError;
    }

    /**
     * Checks whether the error provided belongs to the server-failure bracket
     *
     * @param err the provided error to be checked
     * @return true if is server-related; otherwise, false
     */
    public static boolean isServerFailure(Object err){
        // Only an instanceof test, so null is never a server failure.
        return err instanceof com.android.volley.ServerError || err instanceof com.android.volley.AuthFailureError;
    }

}
