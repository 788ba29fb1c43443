// Stand-in for CommonTitleBar: left button or text, centre title or custom view, right text; clicks go to the listener by action code.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Reads these layout attributes by name: leftType / centerType / rightType (0 none, 1 textView,
 * 2 imageButton, 3 customView), leftText, leftImageResource, leftCustomView, centerText,
 * centerCustomView, rightText. Left defaults to none, centre to textView, right to none.
 */
public class CommonTitleBar extends FrameLayout {
    private static final int ACTION_LEFT_TEXT = 1;
    public static final int ACTION_LEFT_BUTTON = 2;
    private static final int ACTION_RIGHT_TEXT = 3;
    private static final int TEXT_VIEW = 1, IMAGE_BUTTON = 2, CUSTOM_VIEW = 3;

    /** The click listener under its short name; OnTitleBarListener routes it to onClicked. */
    public interface OooO_2 {
        void OooO0Oo(View v, int action, String extra);
    }

    public interface OnTitleBarListener extends OooO_2 {
        void onClicked(View v, int action, String extra);

        @Override
        default void OooO0Oo(View v, int action, String extra) {
            onClicked(v, action, extra);
        }
    }

    private final TextView leftTextView = new TextView(getContext());
    private final ImageButton leftImageButton = new ImageButton(getContext());
    private final TextView centerTextView = new TextView(getContext());
    private final TextView rightTextView = new TextView(getContext());
    private View leftCustomView;
    private View centerCustomView;
    private OooO_2 listener;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int leftType = 0, centerType = TEXT_VIEW, rightType = 0, leftLayout = 0, centerLayout = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            int res = attrs.getAttributeResourceValue(i, 0);
            CharSequence text = res != 0 ? null : attrs.getAttributeValue(i);
            switch (attrs.getAttributeName(i)) {
                case "leftType": leftType = attrs.getAttributeIntValue(i, 0); break;
                case "centerType": centerType = attrs.getAttributeIntValue(i, TEXT_VIEW); break;
                case "rightType": rightType = attrs.getAttributeIntValue(i, 0); break;
                case "leftText": leftTextView.setText(res != 0 ? context.getText(res) : text); break;
                case "centerText": centerTextView.setText(res != 0 ? context.getText(res) : text); break;
                case "rightText": rightTextView.setText(res != 0 ? context.getText(res) : text); break;
                case "leftImageResource": leftImageButton.setImageResource(res); break;
                case "leftCustomView": leftLayout = res; break;
                case "centerCustomView": centerLayout = res; break;
                default: break;
            }
        }
        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        left.addView(leftImageButton);
        left.addView(leftTextView);
        leftImageButton.setBackground(null);
        leftImageButton.setVisibility(leftType == IMAGE_BUTTON ? VISIBLE : GONE);
        leftTextView.setVisibility(leftType == TEXT_VIEW ? VISIBLE : GONE);
        if (leftType == CUSTOM_VIEW && leftLayout != 0) leftCustomView = LayoutInflater.from(context).inflate(leftLayout, left, false);
        if (leftCustomView != null) left.addView(leftCustomView);
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        if (centerType == CUSTOM_VIEW && centerLayout != 0) centerCustomView = LayoutInflater.from(context).inflate(centerLayout, this, false);
        // Any centerType except a custom view with a layout adds the title text, even 0 (none).
        // The library shows no centre view for none. It also gives 2 to a search view, not to this
        // text.
        addView(centerCustomView != null ? centerCustomView : centerTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        centerTextView.setTextSize(18f);
        // The right side only ever gets a text view here. A rightType of 2 or 3 shows nothing,
        // while the library shows an image button or a custom view for those.
        rightTextView.setVisibility(rightType == TEXT_VIEW ? VISIBLE : GONE);
        rightTextView.setGravity(Gravity.CENTER_VERTICAL);
        rightTextView.setPadding(32, 0, 32, 0);
        leftTextView.setPadding(32, 0, 32, 0);
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        leftTextView.setOnClickListener(v -> report(v, ACTION_LEFT_TEXT));
        leftImageButton.setOnClickListener(v -> report(v, ACTION_LEFT_BUTTON));
        rightTextView.setOnClickListener(v -> report(v, ACTION_RIGHT_TEXT));
    }

    private void report(View v, int action) {
        if (listener != null) listener.OooO0Oo(v, action, null);
    }

    public void setListener(OooO_2 listener) {
        this.listener = listener;
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public View getLeftCustomView() {
        return leftCustomView;
    }

    public View getCenterCustomView() {
        return centerCustomView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }
}
