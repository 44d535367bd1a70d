// Stand-in for Flutter's key-event responder callback, handed in by the caller.
package input;

public interface KeyEventResponder {
    void onHandled(boolean handled);
}
