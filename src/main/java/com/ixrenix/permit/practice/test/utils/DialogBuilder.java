/*
 * Thin wrapper over the AppCompat AlertDialog builder. AlertBuilder only stores the title,
 * message, an optional view, up to three button texts with their listeners, and the two cancel
 * flags. show then builds a new AlertDialog from them, so the setters may be called in any order
 * before show. Each button gets a ButtonClick that closes the dialog and then calls the matching
 * DialogClickListener, which may be null.
 */
package com.ixrenix.permit.practice.test.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Confirmation and message dialogs. A button shows only when its text was set; a click dismisses
 * the dialog, then calls the button's listener, if any.
 */
public class DialogBuilder {

    /**
     * Called with no arguments, once the dialog has been dismissed.
     */
    public interface DialogClickListener {
        void onClick();
    }

    /**
     * The setters return void, so they are called one per statement rather than chained.
     */
    public static class AlertBuilder {
        private Context context;
        private String title;
        private String message;
        private View customView;
        private String positiveText;
        private String negativeText;
        private String neutralText;
        private DialogClickListener positiveListener;
        private DialogClickListener negativeListener;
        private DialogClickListener neutralListener;
        /**
         * Both flags start true, so a dialog closes on back and on an outside touch unless the
         * caller turns them off.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public AlertBuilder(Context context) {
            this.context = context;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setCustomView(View customView) {
            this.customView = customView;
        }

        public void setPositiveText(String positiveText) {
            this.positiveText = positiveText;
        }

        public void setNegativeText(String negativeText) {
            this.negativeText = negativeText;
        }

        public void setNeutralText(String neutralText) {
            this.neutralText = neutralText;
        }

        public void setPositiveListener(DialogClickListener positiveListener) {
            this.positiveListener = positiveListener;
        }

        public void setNegativeListener(DialogClickListener negativeListener) {
            this.negativeListener = negativeListener;
        }

        public void setNeutralListener(DialogClickListener neutralListener) {
            this.neutralListener = neutralListener;
        }

        /**
         * The single button of a plain alert; it takes the positive place.
         */
        public void setButtonText(String buttonText) {
            // Shares positiveText with setPositiveText, so whichever of the two is called last
            // wins.
            this.positiveText = buttonText;
        }

        public void setButtonListener(DialogClickListener buttonListener) {
            // Shares positiveListener with setPositiveListener; the last call wins.
            this.positiveListener = buttonListener;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
        }

        public void show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            // Without a custom view, the dialog shows only its title, message and buttons.
            if (customView != null) {
                builder.setView(customView);
            }
            // A null text leaves the button out.
            builder.setPositiveButton(positiveText, new ButtonClick(positiveListener));
            // Each button gets its own ButtonClick even when its listener is null, so a click
            // always dismisses.
            builder.setNegativeButton(negativeText, new ButtonClick(negativeListener));
            builder.setNeutralButton(neutralText, new ButtonClick(neutralListener));
            // create builds the dialog without showing it, so the flags below can be set on it
            // before show.
            AlertDialog dialog = builder.create();
            // Touch-outside first: setCanceledOnTouchOutside(true) would make the dialog cancelable
            // again.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            dialog.show();
        }
    }

    /**
     * Adapts the platform's two-argument click callback to the no-argument DialogClickListener.
     */
    private static class ButtonClick implements DialogInterface.OnClickListener {
        private DialogClickListener listener;

        ButtonClick(DialogClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dismissing comes first, so a listener that opens another dialog does so after this
            // one has been told to close.
            dialog.dismiss();
            if (listener != null) {
                listener.onClick();
            }
        }
    }
}
