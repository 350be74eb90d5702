package d;

/** Stand-in for the HTTP stack's request, as the first commit's interceptor chain B passes it on. */
public final class I {
}
