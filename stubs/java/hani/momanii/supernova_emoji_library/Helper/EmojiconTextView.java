/*
 * Stand-in for SuperNova-Emoji's EmojiconTextView (not served by any registry here): a plain
 * TextView. Emoji show as the platform draws them.
 */
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
