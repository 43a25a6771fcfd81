package app.core2;

/**
 * A value computed on first use.
 */
public interface Lazy {
    Object getValue();
}
