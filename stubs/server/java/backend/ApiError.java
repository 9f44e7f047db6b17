// Stand-in for the app's backend (not part of the app): an answer other than status 200.
package backend;

/** Thrown by an endpoint to answer {"status":status,"message":message,"result":null}. */
public class ApiError extends Exception {
    public final int status;

    public ApiError(int status, String message) {
        super(message);
        this.status = status;
    }
}
