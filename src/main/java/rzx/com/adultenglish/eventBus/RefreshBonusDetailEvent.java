/*
 * Field-less class whose instances differ from others only by type.
 */
package rzx.com.adultenglish.eventBus;

public class RefreshBonusDetailEvent {

    public  RefreshBonusDetailEvent(){

    }
}
