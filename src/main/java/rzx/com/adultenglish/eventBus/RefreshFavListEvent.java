package rzx.com.adultenglish.eventBus;

/**
 * 刷新收藏列表事件
 */

public class RefreshFavListEvent {
}
