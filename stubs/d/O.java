package d;

/**
 * Stand-in for the HTTP stack's response body (the first commit's N extends it): its content
 * type (e), length (d) and source (f).
 */
public abstract class O {
    public abstract C e();

    public abstract long d();

    public abstract e.i f();
}
