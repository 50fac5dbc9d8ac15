/*
 * Builds a modal confirmation dialog for a MailPopup and wires its three buttons back to that
 * popup. The constructor stacks two centered backgrounds, a localized prompt and the buttons.
 * Every button calls mailPopup.hideOverlay(), and only OK then acts, according to mailPopup.mode:
 * mode 2 clears the window's detail actors, rebuilds the view and sends a read request for one
 * mail, while mode 1 sends one for mailPopup.selectedIds. The dialog keeps no state of its own and
 * reads MailPopup's public fields when a button is clicked, not at construction.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.renvatec.request.RequestBuilder;
import net.a.a.a.mail.MailPopup;

public final class ConfirmPopup extends Group {
    public ConfirmPopup(final MailPopup mailPopup) {
        // Background
        Image background = new Image(Assets.ninePatch("poopup-bg"));
        background.setWidth(1060);
        background.setHeight(490);
        // Centered on the design size: x is designWidth / 2 - 530 and y is designHeight / 2 - 245,
        // half of 1060 by 490.
        background.setPosition(
                GameConfig.designWidth / 2f - background.getWidth() / 2,
                GameConfig.designHeight / 2f - background.getHeight() / 2);
        addActor(background);

        Image innerBg = new Image(Assets.ninePatch("inner-bg"));
        innerBg.setWidth(990);
        innerBg.setHeight(290);
        innerBg.setPosition(
                GameConfig.designWidth / 2f - innerBg.getWidth() / 2,
                GameConfig.designHeight / 2f - innerBg.getHeight() / 2 + 60);
        addActor(innerBg);

        // Label
        Label label = new Label(Assets.localize("dele-t"), Assets.instance.skin, "utm-avo-25bold-white", new Color(0xff9600ff));
        label.setAlignment(Align.center);
        label.setFontScale(1.2f);
        label.setWidth(700);
        // Placed at a fixed position rather than one derived from the design size; with width 700
        // and centered alignment, the text is centered between x 600 and 1300.
        label.setPosition(600, 580);
        addActor(label);

        // OK Button
        Image okBtn = ButtonFactory.createPressableImage("btn-ok");
        okBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Any mode other than 1 or 2 makes OK do nothing beyond the base click handling,
                // and the overlay stays up.
                if (mailPopup.mode == 2) {
                    mailPopup.hideOverlay();
                    mailPopup.mode = 1;
                    // Keeps the frame actors listed here and any PlainImageGroup, and drops every
                    // other child of the window before buildModeView() adds the new view.
                    for (Actor actor : mailPopup.window.getChildren()) {
                        if (!(actor instanceof PlainImageGroup)
                                && actor != mailPopup.background
                                && actor != mailPopup.closeIcon
                                && actor != mailPopup.innerBackground
                                && actor != mailPopup.titleLabel
                                && actor != mailPopup.countLabel
                                && actor != mailPopup.headerLabel
                                && actor != mailPopup.blackBackground
                                && actor != mailPopup.loader
                            ) {
                            // Removal is queued as an action that runs on the actor's next act, so
                            // the children array is not changed while this loop walks it.
                            actor.addAction(Actions.removeActor(actor));
                        }
                    }
                    mailPopup.buildModeView();
                    BaseGame.sharedStore.send(RequestBuilder
                            .buildInboxRead(mailPopup.mail.id + ""));
                    mailPopup.showPanel();
                } else if (mailPopup.mode == 1) {
                    mailPopup.hideOverlay();
                    BaseGame.sharedStore.send(RequestBuilder
                            .buildInboxRead(mailPopup.selectedIds));
                    mailPopup.showPanel();
                }
            }
        });

        // Cancel button
        Image cancelBtn = ButtonFactory.createPressableImage("btn-huy");
        cancelBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Cancel only hides the overlay, and no request is sent.
                mailPopup.hideOverlay();
            }
        });


        // Close icon
        Image closeIcon = ButtonFactory.createPressableImage("icon-close");
        closeIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Behaves exactly like the cancel button.
                mailPopup.hideOverlay();
            }
        });

        closeIcon.setPosition(1432, 726);
        okBtn.setPosition(620, 320);
        cancelBtn.setPosition(1080, 320);

        // The buttons are added last, so they draw above the backgrounds and label and are
        // hit-tested first.
        addActor(okBtn);
        addActor(cancelBtn);
        addActor(closeIcon);
    }
}
