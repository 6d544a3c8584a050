// Stand-in for the iOS-style dialog library, which is not served here: a plain dialog with a title,
// a message and two buttons (ids android.R.id.button1 and button2) that call their listeners.
package com.varunjohn1990.iosdialogs4android;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IOSDialog extends Dialog {

    private IOSDialog(Context context) {
        super(context);
    }

    public interface Listener {
        void onClick(IOSDialog dialog);
    }

    public static class Builder {
        private final IOSDialog dialog;
        private final TextView message;
        private final Button positive;
        private final Button negative;

        public Builder(Context context) {
            dialog = new IOSDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(message = new TextView(context));
            layout.addView(positive = new Button(context));
            layout.addView(negative = new Button(context));
            positive.setId(android.R.id.button1);
            negative.setId(android.R.id.button2);
            dialog.setContentView(layout);
        }

        public Builder title(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder message(String text) {
            message.setText(text);
            return this;
        }

        public Builder positiveButtonText(String text) {
            positive.setText(text);
            return this;
        }

        public Builder negativeButtonText(String text) {
            negative.setText(text);
            return this;
        }

        public Builder positiveClickListener(Listener listener) {
            return listen(positive, listener);
        }

        public Builder negativeClickListener(Listener listener) {
            return listen(negative, listener);
        }

        private Builder listen(Button button, final Listener listener) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog);
                }
            });
            return this;
        }

        public IOSDialog build() {
            return dialog;
        }
    }
}
