// Stand-in for the app's backend (not part of the app): one path of the API.
package backend;

/**
 * Answers one call. The returned value becomes the envelope's "result" (a Gson JsonElement, a
 * String, a Number, a Boolean, a Map, a List or any object Gson can write; null is allowed).
 */
public interface Endpoint {
    Object answer(Call call) throws ApiError;
}
