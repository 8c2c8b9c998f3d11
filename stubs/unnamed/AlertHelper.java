// Stands in for the (renamed) alert-dialog builder the app's code uses; hands on to
// android.app.AlertDialog.Builder.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public final class AlertHelper {
    /** What the builder was made with. */
    public static final class Params {
        public final Context context;

        Params(Context context) {
            this.context = context;
        }
    }

    public static final class AlertBuilder {
        public final Params params;
        private final AlertDialog.Builder builder;

        public AlertBuilder(Context context) {
            params = new Params(context);
            builder = new AlertDialog.Builder(context);
        }

        public AlertBuilder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public AlertBuilder setDefaultIcon() {
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            return this;
        }

        public AlertBuilder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public AlertBuilder setNotCancelable() {
            builder.setCancelable(false);
            return this;
        }

        public AlertBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public AlertBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            builder.setItems(items, listener);
            return this;
        }

        public AlertBuilder setView(View view) {
            builder.setView(view);
            return this;
        }

        public AlertDialog create() {
            return builder.create();
        }

        public AlertDialog show() {
            return builder.show();
        }
    }
}
