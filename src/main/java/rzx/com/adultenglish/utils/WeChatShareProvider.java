/*
 * Subclasses FileProvider unchanged, so it behaves exactly like FileProvider.
 */
package rzx.com.adultenglish.utils;

import androidx.core.content.FileProvider;

public class WeChatShareProvider extends FileProvider {
}
