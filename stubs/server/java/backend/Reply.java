// Stand-in for the app's backend (not part of the app): an answer with its own message.
package backend;

/** Returned by an endpoint that answers status 200 with a message (else the message is ""). */
public class Reply {
    public final int status;
    public final String message;
    public final Object result;

    public Reply(int status, String message, Object result) {
        this.status = status;
        this.message = message;
        this.result = result;
    }

    public static Reply ok(Object result, String message) {
        return new Reply(200, message, result);
    }
}
