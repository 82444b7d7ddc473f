package d.i.a;

import android.content.Context;
import android.content.DialogInterface;

import com.pelrarel.livetalk.Constant;

/**
 * Accept on the disclaimer: it ends the first launch, so the dialog does not show again.
 */
public class AcceptDialogListener implements DialogInterface.OnClickListener {
    public final Context context;

    public AcceptDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The which-button argument is not checked, so this listener belongs only on Accept.
        Constant.setFirstTime(context, false);
    }
}
