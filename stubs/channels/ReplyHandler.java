// Stand-in for Flutter's binary-messenger reply.
package channels;

public interface ReplyHandler {
    void onKeyEventHandled(Object reply);
}
