package d;

/** Stand-in for the HTTP stack's response, as the first commit's interceptor B returns it. */
public final class M {
}
