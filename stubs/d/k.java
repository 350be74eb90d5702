package d;

/** Stand-in for the HTTP stack's connection, as the first commit's interceptor chain B names it. */
public interface k {
}
