package app.core2;

/**
 * Parent of LazyKt.
 */
public abstract class BaseLazy {
}
