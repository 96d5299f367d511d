/*
 * Click listener that only dismisses the dialog it is attached to, ignoring which button fired and
 * doing nothing for a null dialog.
 */
package com.yahoo.flurry.util;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

public final class DismissOnClickListener implements OnClickListener {
    DismissOnClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
