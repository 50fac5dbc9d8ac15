/*
 * Validates the registration form when the register button is clicked and, if every check passes,
 * sends a registration request through BaseGame.sharedStore. It first copies the username and
 * password onto the screen, because RegisterScreen.processMessages reads them when the
 * registration reply arrives. The checks run in a fixed order, and only the first failure is
 * shown, as a toast.
 */
package net.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.brironor.core.GameState;
import net.talrolor.core.network.security.TokenHasher;
import net.ui.widgets.actions.TouchActions;
import net.talrolor.json.Message;

final class RegisterClickListener extends ClickListener {
    final RegisterScreen screen;

    RegisterClickListener(RegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The raw field text is stored on the screen before any validation, even when a later
        // check fails.
        this.screen.username = this.screen.usernameField
                .getText();
        this.screen.password = this.screen.passwordField
                .getText();
        String confirmPassword = this.screen.confirmPasswordField
                .getText();

        if (this.screen.username == null
                || this.screen.username.equals("")) {
            this.screen
                    .showToast(Assets.localize("su-tkddt"),
                            820);
        } else {
            if (this.screen.password == null
                    || this.screen.password.equals("")) {
                this.screen
                        .showToast(Assets.localize("su-mkkddt"),
                                820);
            } else {
                // The length bounds are inclusive: "abc12" (5 chars) fails here, while "abc123" (6
                // chars) moves on to the next check.
                if (this.screen.password.length() < 6
                        || this.screen.password.length() > 24) {
                    this.screen
                            .showToast(Assets.localize("su-mkpt"),
                                    820);
                } else if (!(this.screen.password.matches(".*[0-9].*")
                        && this.screen.password.matches(".*[a-zA-Z].*"))) {
                    // password needs at least one digit and one letter
                    this.screen
                            .showToast(
                                    Assets.localize("su-mkpbg"),
                                    820);
                } else if (!this.screen.password.equals(confirmPassword)) {
                    // Compared with equals, so a confirm value that differs only in case, such as
                    // "Abc123" against "abc123", is rejected.
                    this.screen
                            .showToast(
                                    Assets.localize("su-mkxnkcx"),
                                    820);
                } else {
                    // TouchActions.delayTouch(1.5f) is added to the register button only after all
                    // checks pass, before the request is built.
                    this.screen.registerButton
                            .addAction(TouchActions.delayTouch(1.5f));
                    // This is the platform code sent as "type": Android 0, iOS 1, Desktop 3. Any
                    // other application type keeps the initial 0.
                    int type = 0;
                    switch (Gdx.app.getType()) {
                        case Android:
                            type = 0;
                            break;
                        case Desktop:
                            type = 3;
                            break;
                        case iOS:
                            type = 1;
                            break;
                    }

                    String username = this.screen.username;
                    String password = this.screen.password;
                    int versionCode = GameConfig.versionCode;
                    String deviceId = RegisterScreen.getDeviceId();
                    Message message = new Message();
                    try {
                        // The token hashes the username and password joined together, so "bob"
                        // with "abc123" hashes "bobabc123".
                        message.put("access_token",
                                TokenHasher.hash(username + password));
                        // 1115 is the mid that RegisterScreen.processMessages matches to read the
                        // reply as a RegisterResponse.
                        message.put("mid", 1115);
                        message.put("username", username);
                        message.put("password", password);
                        message.put("agent_id", GameState.agentId);
                        message.put("type", type);
                        message.put("mobile_version", versionCode);
                        message.put("device_id", deviceId);
                        message.put("token", BaseGame.authToken);
                        // Any exception from building or sending the message is printed and
                        // dropped, and the user sees no toast.
                        BaseGame.sharedStore.send(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
