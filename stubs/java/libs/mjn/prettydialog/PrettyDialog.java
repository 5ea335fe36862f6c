/*
 * Small working replacement for the PrettyDialog library (not served here), built on the Android
 * dialog: an icon, a title, a message and one button per addButton, stacked. Its colours are in
 * stubs/res. Only the members the app calls.
 */
package libs.mjn.prettydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrettyDialog extends Dialog {
    private final LinearLayout layout;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;

    public PrettyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(16);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setTextSize(20);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER_HORIZONTAL);
        message.setPadding(0, padding / 2, 0, padding / 2);
        layout.addView(icon);
        layout.addView(title);
        layout.addView(message);
        setContentView(layout);
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }

    public PrettyDialog setIcon(int iconRes) {
        return setIcon(iconRes, null, null);
    }

    /** Tints the icon with the colour resource tintRes, when given; callback runs on a tap of it. */
    public PrettyDialog setIcon(int iconRes, Integer tintRes, final PrettyDialogCallback callback) {
        icon.setImageResource(iconRes);
        if (tintRes != null)
            icon.setColorFilter(getContext().getResources().getColor(tintRes));
        if (callback != null)
            icon.setOnClickListener(v -> callback.onClick());
        return this;
    }

    public PrettyDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public PrettyDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public PrettyDialog addButton(String text, int textColorRes, int backgroundColorRes, final PrettyDialogCallback callback) {
        Resources resources = getContext().getResources();
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(resources.getColor(textColorRes));
        button.setBackgroundColor(resources.getColor(backgroundColorRes));
        button.setOnClickListener(v -> callback.onClick());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(8);
        layout.addView(button, params);
        return this;
    }
}
