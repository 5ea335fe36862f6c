/*
 * Small working replacement for the Toasty library (not served here): real toasts with the message
 * on a background coloured by kind. Only the members the app calls.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public final class Toasty {
    private static int successColor = Color.parseColor("#388E3C");

    private Toasty() {
    }

    /**
     * withIcon is ignored for every kind here, so no icon is shown, whereas Toasty draws the
     * kind's icon beside the message when it is true.
     */
    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return toast(context, message, duration, successColor);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return toast(context, message, duration, Color.parseColor("#1565C0"));
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return toast(context, message, duration, Color.parseColor("#C62828"));
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return toast(context, message, duration, Color.parseColor("#353A3E"));
    }

    private static Toast toast(Context context, CharSequence message, int duration, int color) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        toast.setView(view);
        return toast;
    }

    public static final class Config {
        private int successColor = Toasty.successColor;

        public static Config getInstance() {
            return new Config();
        }

        public Config setSuccessColor(int color) {
            successColor = color;
            return this;
        }

        public void apply() {
            Toasty.successColor = successColor;
        }
    }
}
