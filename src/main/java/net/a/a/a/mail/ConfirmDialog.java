/*
 * Builds and animates a full-screen modal window on popupStage, and clears other UI from uiStage
 * while it is up. buildDialog lays out the shared panel, message label and buttons. show and
 * toggleDialog each store the window they put up in popup, and their hide paths act on whatever
 * popup then holds. Because of that, the cancel and close buttons, which hide through
 * toggleDialog, work on windows from either entry point. show pops the window in by scale,
 * toggleDialog fades it in, and showReconnectDialog builds a one-button variant. Hiding through
 * show or showReconnectDialog needs popup set by an earlier call, while toggleDialog builds one
 * first when it is null.
 */
package net.a.a.a.mail;

import java.util.Iterator;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.talrolor.core.GameConfig;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.PlainImageGroup;

public final class ConfirmDialog {
    private Stage uiStage;
    /**
     * The window most recently put up by any entry point. Hide paths animate this one, and the
     * field keeps it after it leaves the stage until the next show replaces it.
     */
    private Window popup;
    private Stage popupStage;

    public ConfirmDialog(Stage uiStage, Stage popupStage) {
        this.uiStage = uiStage;
        this.popupStage = popupStage;
    }

    /**
     * Returns a detached 1920x1080 window that the caller must add to a stage. Children use
     * absolute coordinates relative to the window. The panel and inner panel are centred on the
     * design size, with the inner one raised 60 units. Only OK gets the caller's listener; Cancel
     * and close hide through toggleDialog.
     */
    private Window buildDialog(final String message, ClickListener listener) {
    Window win = new Window("", Assets.instance.skin);
    win.setWidth(1920);
    win.setHeight(1080);
    
    win.setBackground(new TextureRegionDrawable(Assets.instance.regions.popupOverlay));

    Image background = new Image(Assets.ninePatch("poopup-bg"));
    background.setWidth(1060);
    background.setHeight(490);
    // With a 1920 by 1080 design size, this puts the panel's lower-left corner at (960 - 530, 540
    // - 245) = (430, 295).
    background.setPosition(GameConfig.designWidth / 2 - background.getWidth() / 2, GameConfig.designHeight / 2 - background.getHeight() / 2);
    win.addActor(background);

    Image bg2 = new Image(Assets.ninePatch("inner-bg"));
    bg2.setWidth(990);
    bg2.setHeight(290);
    // With a 1080 design height, the inner panel's bottom edge lands at 540 - 145 + 60 = 455,
    // above the button row at y 320.
    bg2.setPosition(GameConfig.designWidth / 2 - bg2.getWidth() / 2,
        GameConfig.designHeight / 2 - bg2.getHeight() / 2 + 60);
    win.addActor(bg2);

    Label label = new Label(message, Assets.instance.skin, "default");
    label.setAlignment(Align.center);

    Image btnOK = ButtonFactory.createPressableImage("btn-ok");
    Image btnCancel = ButtonFactory.createPressableImage("btn-huy");
    btnCancel.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // popup is already set when this button exists, so toggleDialog does not rebuild and
            // goes straight to its fade-out branch. The empty message is never shown.
            toggleDialog("", false);
        }
    });
    btnOK.addListener(listener);

    Image btnClose = ButtonFactory.createPressableImage("icon-close");
    btnClose.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            toggleDialog("", false);
        }
    });
    btnClose.setPosition(1432, 726);

    btnOK.setPosition(620, 320);
    btnCancel.setPosition(1080, 320);
    label.setPosition(600, 565);

    win.addActor(label);
    win.addActor(btnOK);
    win.addActor(btnCancel);
    win.addActor(btnClose);

    win.pack();
    // Centres the packed window on the design size; a window exactly the design size ends up at
    // (0, 0).
    win.setPosition((GameConfig.designWidth - win.getWidth()) / 2,
        (GameConfig.designHeight - win.getHeight()) / 2);

    return win;
}


    /**
     * Fades the message window in when show is true, or out when it is false, over 0.3 seconds. A
     * hide call made before anything was shown still builds a window first, so the hide branch
     * always has a popup to act on.
     */
    public void toggleDialog(final String message, boolean show) {
        float duration = 0.3F;
        float alpha = 1.0F;

        // The window is rebuilt on every show, so the label carries the current message. Its OK
        // button only hides the dialog.
        if (popup == null || show) {
            if (popup != null) {
                popup.remove();
            }
            popup = buildDialog(message, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    toggleDialog(message, false);
                }
            });
        }

        if (show) {
            Actor actor;

            // Each Window on uiStage is taken out of the stage's actor array at once and also
            // given a remove action.
            for (Iterator iterator = uiStage.getActors().iterator(); iterator.hasNext(); ) {
                actor = (Actor) iterator.next();

                if (actor instanceof Window) {
                    actor.addAction(Actions.removeActor(actor));
                    uiStage.getActors().removeValue(actor, true);
                }
            }

            // Starting at alpha 0 is what makes the alpha action below a fade-in; a freshly built
            // window would otherwise appear at the default full opacity.
            popup.getColor().a = 0.0F;
            popupStage.addActor(popup);

            if (!show) {
                alpha = 0.0F;
            }

            Touchable touchable;

            if (show) {
                touchable = Touchable.enabled;
            } else {
                touchable = Touchable.disabled;
            }

            // Input is enabled first and the alpha then rises from 0 to 1 over 0.3 seconds, so the
            // buttons already respond during the fade.
            popup.addAction(Actions.sequence(Actions.touchable(touchable), Actions.alpha(alpha, duration)));
        } else {
            Actor actor;

            if (!show) {
                alpha = 0.0F;
            }

            Iterator iterator = uiStage.getActors().iterator();

            while (iterator.hasNext()) {
                actor = (Actor) iterator.next();

                // Each PlainImageGroup on uiStage is hidden immediately, so the fade queued on it
                // has no visible effect before its remove action runs.
                if (actor instanceof PlainImageGroup) {
                    actor.setVisible(false);
                    popupStage.getActors().removeValue(actor, true);
                    actor.addAction(Actions.sequence(Actions.alpha(alpha, duration), Actions.removeActor(actor)));
                }
            }

            Touchable touchable;

            if (show) {
                touchable = Touchable.enabled;
            } else {
                touchable = Touchable.disabled;
            }

            // After input is disabled and alpha reaches 0, the no-argument removeActor takes popup
            // off its stage. The field still references the window, but the next show builds a new
            // one anyway.
            popup.addAction(Actions.sequence(Actions.touchable(touchable), Actions.alpha(alpha, duration), Actions.removeActor()));
        }
    }

    /**
     * Shows the dialog with the caller's OK listener and a scale pop-in, or hides it with a fade.
     * animate only sets durations: when it is false, both the pop-in and the fade take 0 seconds.
     */
    public void show(final String message, ClickListener listener, boolean show, boolean animate) {
        float fadeDuration = 0.0F;
        float scaleDuration = 0.2F;
        float targetAlpha = 1.0F;

        if (show) {
            Actor actor;
            Iterator iterator = uiStage.getActors().iterator();

            while (iterator.hasNext()) {
                actor = (Actor) iterator.next();

                if (actor instanceof Window) {
                    actor.addAction(Actions.removeActor(actor));
                    uiStage.getActors().removeValue(actor, true);
                }
            }

            // PlainImageGroups already on popupStage are hidden and dropped from its array with no
            // action queued.
            iterator = popupStage.getActors().iterator();

            while (iterator.hasNext()) {
                Actor popupActor = (Actor) iterator.next();

                if (popupActor instanceof PlainImageGroup) {
                    popupActor.setVisible(false);
                    popupStage.getActors().removeValue(popupActor, true);
                }
            }

            // A fresh PlainImageGroup goes on uiStage at (-300, -100) while the dialog is up; the
            // hide branch looks for PlainImageGroups on uiStage to take it away again.
            final PlainImageGroup g = new PlainImageGroup();

            g.setPosition(-300F, -100F);
            uiStage.addActor(g);

            Window win = buildDialog(message, listener);
            // The previous window is taken off its stage before the field is overwritten, so it
            // does not linger under the new one.
            if (popup != null) {
                popup.remove();
            }
            popup = win;
            popupStage.addActor(win);

            if (!animate) {
                scaleDuration = 0.0F;
            }

            Touchable touchable;
            Interpolation.SwingOut swing;

            if (show) {
                touchable = Touchable.enabled;
            } else {
                touchable = Touchable.disabled;
            }

            swing = Interpolation.swingOut;
            // (960, 540) is the centre of the 1920x1080 window, so the scale from 0.8 grows the
            // window outward from its middle. swingOut overshoots past 1 before settling.
            win.setOrigin(960F, 540F);
            // The new window keeps the actor default alpha of 1, so this path scales in rather
            // than fades in, unlike toggleDialog.
            win.setScale(0.8F);
            
            ScaleToAction action = Actions.scaleTo(1.0F, 1.0F, scaleDuration, swing);
            win.addAction(Actions.sequence(Actions.touchable(touchable), action));
        } else {
            Actor actor;

            if (!show) {
                targetAlpha = 0.0F;
            }

            // fadeDuration stays 0 without animate, so the alpha target of 0 is applied at once.
            if (animate) {
                fadeDuration = 0.3F;
            }

            Iterator iterator = uiStage.getActors().iterator();

            while (iterator.hasNext()) {
                actor = (Actor) iterator.next();

                if (actor instanceof PlainImageGroup) {
                    actor.setVisible(false);
                    uiStage.getActors().removeValue(actor, true);
                    actor.addAction(Actions.sequence(Actions.alpha(targetAlpha, fadeDuration), Actions.removeActor(actor)));
                }
            }

            iterator = popupStage.getActors().iterator();

            while (iterator.hasNext()) {
                Actor eventListener = (Actor) iterator.next();

                if (eventListener instanceof PlainImageGroup) {
                    final PlainImageGroup g = (PlainImageGroup) eventListener;

                    g.setVisible(false);
                    popupStage.getActors().removeValue(g, true);
                    g.addAction(Actions.sequence(Actions.alpha(targetAlpha, fadeDuration), Actions.removeActor(g)));
                }
            }

            Touchable touchable;

            if (show) {
                touchable = Touchable.enabled;
            } else {
                touchable = Touchable.disabled;
            }

            // Unlike toggleDialog, this leaves popup on popupStage, transparent and untouchable,
            // until the next show removes it.
            popup.addAction(Actions.sequence(Actions.touchable(touchable), Actions.alpha(targetAlpha, fadeDuration)));
        }
    }

    /**
     * This is like show, but with a title, a content label and a single reconnect button
     * that uses btnListener. There is no cancel or close, so only btnListener or a hide call
     * dismisses it. delay is the 0.2s pop-in and delay2 is the 0.3s fade-out; both are 0 when
     * animation is false.
     */
    public void showReconnectDialog(String title, String content, ClickListener btnListener, boolean show, boolean animation) {
        float delay = animation ? 0.2f : 0.0f;
        float delay2 = animation ? 0.3f : 0.0f;

        if (show) {
            // Remove any existing windows
            for (Actor actor : uiStage.getActors()) {
                if (actor instanceof Window) {
                    uiStage.getActors().removeValue(actor, true);
                    actor.addAction(Actions.removeActor(actor));
                }
            }

            for (Actor actor : popupStage.getActors()) {
                if (actor instanceof PlainImageGroup) {
                    actor.setVisible(false);
                    popupStage.getActors().removeValue(actor, true);
                }
            }

            // Build new dialog
            Window dialog = new Window("", Assets.instance.skin);
            dialog.setWidth(1920);
            dialog.setHeight(1080);
            // Uses its own overlay region; the panel and inner panel repeat buildDialog's sizes
            // and centring.
            dialog.setBackground(new TextureRegionDrawable(Assets.instance.regions.reconnectOverlay));

            Image bg = new Image(Assets.ninePatch("poopup-bg"));
            bg.setWidth(1060);
            bg.setHeight(490);
            bg.setPosition(GameConfig.designWidth / 2 - bg.getWidth() / 2, GameConfig.designHeight / 2 - bg.getHeight() / 2);
            dialog.addActor(bg);

            Image bg2 = new Image(Assets.ninePatch("inner-bg"));
            bg2.setWidth(990);
            bg2.setHeight(290);
            bg2.setPosition(GameConfig.designWidth / 2 - bg2.getWidth() / 2, GameConfig.designHeight / 2 - bg2.getHeight() / 2 + 60);
            dialog.addActor(bg2);

            Label labelTitle = new Label(title, Assets.instance.skin, "utm-avo-25bold-white", new Color(0x00F6FFFF));
            labelTitle.setWidth(1068);
            labelTitle.setFontScale(1.4f);
            labelTitle.setAlignment(Align.center);
            // An x of 428 plus half the 1068 width puts the label centre at 962, near the middle
            // of a 1920-wide window. The content label uses the same span, 115 units lower.
            labelTitle.setPosition(428, 630);
            dialog.addActor(labelTitle);

            Label labelContent = new Label(content, Assets.instance.skin, "default");
            labelContent.setWidth(1068);
            labelContent.setFontScale(0.9f);
            labelContent.setAlignment(Align.center);
            labelContent.setPosition(428, 515);
            dialog.addActor(labelContent);

            Image btnReconnect = ButtonFactory.createPressableImage("btn-reconnect");
            btnReconnect.addListener(btnListener);
            btnReconnect.setPosition(832, 330);

            dialog.setWidth(1920);
            dialog.setHeight(1080);
            dialog.pack();
            dialog.setPosition((GameConfig.designWidth - dialog.getWidth()) / 2, (GameConfig.designHeight - dialog.getHeight()) / 2);
            // The button is added after pack and centring; its (832, 330) is relative to the
            // window like the other children.
            dialog.addActor(btnReconnect);

            popup = dialog;
            popupStage.addActor(popup);

            // Animate show
            Touchable targetTouch = show ? Touchable.enabled : Touchable.disabled;
            Interpolation swing = Interpolation.swingOut;
            // Same pop-in as show: a scale from 0.8 to 1 about the window centre, with no alpha
            // change.
            popup.setOrigin(960f, 540f);
            popup.setScale(0.8f);
            popup.addAction(Actions.sequence(Actions.touchable(targetTouch), Actions.scaleTo(1f, 1f, delay, swing)));

        } else {
            // Animate hide and remove
            float targetAlpha = show ? 1f : 0f;

            // show is false in this branch, so targetAlpha is 0 and input gets disabled; popup
            // must already exist from an earlier show.
            for (Actor actor : popupStage.getActors()) {
                if (actor instanceof PlainImageGroup) {
                    actor.setVisible(false);
                    popupStage.getActors().removeValue(actor, true);
                    actor.addAction(Actions.sequence(Actions.alpha(targetAlpha, delay2), Actions.removeActor(actor)));
                }
            }

            Touchable targetTouch = show ? Touchable.enabled : Touchable.disabled;
            // removeActor(popup) takes this window off its stage once the fade ends, unlike show's
            // hide path, which leaves it in place.
            popup.addAction(Actions.sequence(Actions.touchable(targetTouch), Actions.alpha(targetAlpha, delay2), Actions.removeActor(popup)));
        }
    }

}
