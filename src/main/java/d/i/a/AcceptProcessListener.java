package d.i.a;

import com.pelrarel.livetalk.Video_Call_Main_Activity;

/** Accept on the disclaimer of Video_Call_Main_Activity, handled as AcceptDialogListener does. */
public class AcceptProcessListener extends AcceptDialogListener {
    public AcceptProcessListener(Video_Call_Main_Activity activity) {
        // Adds nothing; the screen is passed on as the context.
        super(activity);
    }
}
