/*
 * No fields; a bare public constructor yields a data-free instance.
 */
package rzx.com.adultenglish.eventBus;

public class Set2CorrectEvent {
    public Set2CorrectEvent() {
    }
}
