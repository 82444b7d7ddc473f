package d.i.a;

import com.pelrarel.livetalk.Video_Call_Main_Activity;
import com.screens.helpers.CountryIronSourceListener;

/** IronSource interstitial events of the main screen, handled as CountryIronSourceListener does. */
public class IronSourceListener extends CountryIronSourceListener {
    public IronSourceListener(Video_Call_Main_Activity activity) {
        // Adds nothing; the parent keeps no reference to the screen.
        super(activity);
    }
}
