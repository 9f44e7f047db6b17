/*
 * Declares nothing, so it relies on the implicit no-argument constructor.
 */
package rzx.com.adultenglish.eventBus;

public class RefreshCurrentTiKuDataEvent {
}
