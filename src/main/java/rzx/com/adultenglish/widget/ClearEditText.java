/*
 * Shows a clear icon in the right compound-drawable slot only while the field is focused and not
 * empty. Releasing a touch over that slot empties the text. The view registers itself as its own
 * focus listener and text watcher, so focus changes and each edit recompute visibility. Clearing
 * the text fires onTextChanged, which hides the icon again. Calling setOnFocusChangeListener
 * elsewhere replaces this view as focus listener, and focus then stops toggling the icon.
 */
package rzx.com.adultenglish.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容。
 * 图标取布局里设置的 drawableRight / drawableEnd，未设置时用系统的清除图标。
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Index 2 is the end slot in the relative array and the right slot in the absolute one. A
        // layout-set icon is taken from either before the system icon is used.
        mClearDrawable = drawables[2] != null ? drawables[2] : getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        }
        if (mClearDrawable != null) {
            // Bounds are set here because setCompoundDrawables uses them as given. With 40 px text
            // the size is 48, or 36 if the icon's intrinsic width is 36.
            int size = (int) (getTextSize() * 1.2f);
            if (mClearDrawable.getIntrinsicWidth() > 0 && mClearDrawable.getIntrinsicWidth() < size) {
                size = mClearDrawable.getIntrinsicWidth();
            }
            mClearDrawable.setBounds(0, 0, size, size);
        }
        // Starts hidden, which also removes a layout-set right icon until the field has focus and
        // text.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon column runs from the total right padding (icon, drawable padding and
            // padding) in to the plain right padding. Only an up event inside it clears the text,
            // and every event still reaches super.
            int iconLeft = getWidth() - getTotalPaddingRight();
            int iconRight = getWidth() - getPaddingRight();
            if (event.getX() > iconLeft && event.getX() < iconRight) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Left, top and bottom drawables are kept, and only the right slot is swapped.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While unfocused, edits leave the icon as it is, so text set in code does not show it.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
