// Stand-in for the phone features that MainGame's FacebookListener bridges to on a device:
// sending an SMS (onUserUpdated: number, text), the hotline/message tap (onLoggedIn) and the
// storage permission for screenshots (onLoggedOut). This machine sends no SMS and places no call:
// it logs what the phone would do. Desktop needs no storage permission.
package stub;

import com.badlogic.gdx.Gdx;

import net.talrolor.core.FacebookListener;

/**
 * Answers each of the listener's three callbacks with a log line only, through Gdx.app or, before
 * it exists, standard output.
 */
public class PhoneStandIn implements FacebookListener {
    private static final String TAG = "PhoneStandIn";

    public PhoneStandIn() {
    }

    /** Storage permission for saving screenshots. */
    @Override
    public void onLoggedOut() {
        log("storage permission asked: none needed on this machine");
    }

    /** Sends an SMS: the first argument is the number, the second the text (the syntax). */
    @Override
    public void onUserUpdated(String number, String text) {
        log("SMS not sent (no phone): to " + number + " text \"" + text + "\"");
    }

    /** Hotline / message tap. */
    @Override
    public void onLoggedIn() {
        log("hotline call not placed (no phone)");
    }

    private static void log(String message) {
        if (Gdx.app != null) {
            Gdx.app.log(TAG, message);
        } else {
            System.out.println(TAG + ": " + message);
        }
    }
}
