/*
 * Immutable holder of one boolean, exposed only through toString as ScreenEvent{on=...}.
 */
package app.events;

public class ScreenEvent {

    private final boolean on;

    public ScreenEvent(boolean isOn) {
        this.on = isOn;
    }

    @Override
    public String toString() {
        return "ScreenEvent{" +
                "on=" + on +
                '}';
    }
}
