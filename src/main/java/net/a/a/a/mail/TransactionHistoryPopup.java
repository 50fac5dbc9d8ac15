/*
 * Shows a full-screen modal with a header row of five text column titles and two icon columns,
 * separated by divider lines, plus the game screen's shared loading spinner. Every show(true)
 * clears backdrop groups and popup windows, then builds a new window and backdrop from scratch,
 * adds the window to the popup stage and plays a scale-in. show(false) runs the same clearing,
 * then empties and drops the window; both the close icon and the back button call it. When type is
 * 1, a back button is added that closes this popup and then opens the screen's settings panel.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.Gdx;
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
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.brironor.screen.GameScreen;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.DynamicLabel;
import net.brironor.ui.PlainImageGroup;

public final class TransactionHistoryPopup {
    public Window window;
    private Label sttLabel;
    private Label dateLabel;
    private Label nameLabel;
    private Label phoneLabel;
    private Label codeLabel;
    private Image divider1;
    private Image divider2;
    private Image divider3;
    private Image divider4;
    private Image divider5;
    private Image divider6;
    /**
     * This holds the latest backdrop, but the backdrop is removed by type in the loop at the start
     * of show, not through this field.
     */
    private PlainImageGroup backdrop;

    private Stage gameStage, popupStage;
    public Table table = new Table();
    public BaseGame client;
    /**
     * The screen supplies the spinner placed in the window and the settings panel that the back
     * button opens.
     */
    GameScreen menu;

    public TransactionHistoryPopup(Stage gameStage, Stage popupStage, BaseGame client, GameScreen menu) {
        this.gameStage = gameStage;
        this.client = client;
        this.menu = menu;
        this.popupStage = popupStage;
    }

    public final void show(boolean visible, int type) {
        // Each backdrop group is hidden now and detached on the stage's next act, so the array
        // being walked is not changed during the loop.
        for (Actor actor : gameStage.getActors()) {
            if (actor instanceof PlainImageGroup) {
                actor.setVisible(false);
                actor.addAction(Actions.removeActor(actor));
            }
        }

        // Remove other open popup windows
        for (Actor actor : popupStage.getActors()) {
            // The check is by identity, so any earlier window of this popup is also taken off the
            // popup stage here, including on a closing call.
            if (actor instanceof Window) {
                popupStage.getActors().removeValue(actor, true);
            }
        }

        if (visible) {
            // Create the popup window.
            window = new Window("", Assets.instance.skin);

            // ------------------------------------------------------------------------
            // ------ Black backdrop
            backdrop = new PlainImageGroup();
            backdrop.setPosition(-300f, -100f);
            // Hide virtual keyboard on click
            backdrop.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The base click handling runs first, then the device keyboard is hidden, so a
                    // tap outside the panels dismisses it.
                    super.clicked(event, x, y);
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
            });
            gameStage.addActor(backdrop);
            // ------------------------------------------------------------------------


            // ------ Window
            window.setWidth(1920f);
            window.setHeight(1080f);
            // The window is sized to the full 1920 by 1080 area so the overlay background covers
            // everything behind the panels.
            window.setBackground(new TextureRegionDrawable(Assets.instance.regions.popupOverlay));

            // ------ Popup background
            Image bgImage = new Image(Assets.ninePatch("poopup-bg"));
            bgImage.setWidth(1480f);
            bgImage.setHeight(896f);
            bgImage.setPosition(GameConfig.designWidth / 2.0f - bgImage.getWidth() / 2.0f, GameConfig.designHeight / 2.0f - bgImage.getHeight() / 2.0f);
            window.addActor(bgImage);

            // ------ Innerbackground
            Image innerImage = new Image(Assets.ninePatch("inner-bg"));
            innerImage.setWidth(1400f);
            innerImage.setHeight(700f);
            // The offset uses the outer panel's height, which puts the inner panel's bottom 40
            // above the outer panel's bottom.
            innerImage.setPosition(GameConfig.designWidth / 2.0f - innerImage.getWidth() / 2.0f, GameConfig.designHeight / 2.0f - bgImage.getHeight() / 2.0f + 40);
            window.addActor(innerImage);

            // ------ Title
            String title = Assets.localize("wddl-dsdl");
            final Label titleLabel = new Label(title, Assets.instance.skin, "utm-avo-45-bold-white", new Color(0xFBF825FF));
            titleLabel.setFontScale(1.3f);
            titleLabel.setWidth(300f);
            // Alignment 1 is Align.center, so the text is centred inside the fixed 300-wide box
            // that is later centred on the design width.
            titleLabel.setAlignment(1);

            // ------- Back button
            Image closeButton;

            // Only type 1 gets a back button; the variable is then reused for the close icon, but
            // the back image stays in the window with its own listener.
            if (type == 1) {
                closeButton = new Image(Assets.instance.skin.getDrawable("homthu-btn-quaylai"));
                closeButton.setPosition(255f, 845f);
                window.addActor(closeButton);

                closeButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        show(false, 0);
                        menu.settingsPanel.show(true, false);
                    }
                });
            }

            // --------------------------------------------
            // Close button
            closeButton = ButtonFactory.createPressableImage("icon-close");
            closeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The type argument plays no part when closing.
                    show(false,0);
                }
            });
            // ----------------------------------------------

            // ------ BG Tab
            Image tabBlueImage = new Image(Assets.ninePatch("naptien-lichsubg"));
            tabBlueImage.setWidth(1350f);
            // The header strip runs from x 285 to 1635 at y 725, and its height stays at the
            // image's default size.
            tabBlueImage.setPosition(285f,725f);
            // ------ Line
            divider1 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
            divider2 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
            divider3 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
            divider4 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
            divider5 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
            divider6 = new Image(Assets.instance.skin.getDrawable("lichsu-line"));

            // ------ Tab text
            String sttText = Assets.localize("str-stt");
            sttLabel = new DynamicLabel(sttText, Assets.instance.skin, "utm-avo-25bold-white", new Color(0xFF9600FF));

            String dateText = Assets.localize("lc-dl");
            dateLabel = new DynamicLabel(dateText, Assets.instance.skin, "utm-avo-25bold-white", new Color(0xFF9600FF));

            String nameText = Assets.localize("wddl-nn");
            nameLabel = new DynamicLabel(nameText, Assets.instance.skin, "utm-avo-25bold-white", new Color(0xFF9600FF));

            String phoneText = Assets.localize("wddl-sdt");
            phoneLabel = new DynamicLabel(phoneText, Assets.instance.skin, "utm-avo-25bold-white", new Color(0xFF9600FF));

            String codeText = Assets.localize("wddl-dc");
            codeLabel = new DynamicLabel(codeText, Assets.instance.skin, "utm-avo-25bold-white", new Color(0xFF9600FF));

            // --------- Column icons
            Image closeStt = new Image(Assets.instance.skin.getDrawable("daili-img-direct"));
            Image closeTT = new Image(Assets.instance.skin.getDrawable("daili-img-tt"));
            closeStt.setPosition(1390f, 747f);
            closeTT.setPosition(1520f, 745f);
            // The dividers at 380, 630, 890, 1150, 1350 and 1450 cut the strip into seven columns,
            // and each header starts inside one: the date label at 450 lies between 380 and 630,
            // the code label at 1190 between 1150 and 1350, and the icons at 1390 and 1520 fill
            // the last two.
            divider1.setPosition(380f,735f);
            divider2.setPosition(630f,735f);
            divider3.setPosition(890f,735f);
            divider4.setPosition(1150f,735f);
            divider5.setPosition(1350f,735f);
            divider6.setPosition(1450f,735f);

            sttLabel.setPosition(310f, 750f);
            dateLabel.setPosition(450f, 750f);
            nameLabel.setPosition(680f, 750f);
            phoneLabel.setPosition(970f, 750f);
            codeLabel.setPosition(1190f, 750f);
            // The scale is applied after positioning; since positions are bottom-left corners, the
            // enlarged text grows up and to the right from those points.
            sttLabel.setFontScale(1.2f);
            dateLabel.setFontScale(1.2f);
            nameLabel.setFontScale(1.2f);
            phoneLabel.setFontScale(1.2f);
            codeLabel.setFontScale(1.2f);

            // Center the title horizontally.
            titleLabel.setPosition(GameConfig.designWidth / 2.0f - titleLabel.getWidth() / 2.0f, 870f);


            closeButton.setPosition(1640f, 925f);

            // Children draw in the order added, so the header strip covers the title and close
            // icon where they overlap, and the dividers, icons and labels added after it draw over
            // the strip.
            window.addActor(titleLabel);
            window.addActor(closeButton);
            window.addActor(tabBlueImage);
            window.addActor(divider1);
            window.addActor(divider2);
            window.addActor(divider3);
            window.addActor(divider4);
            window.addActor(divider5);
            window.addActor(divider6);
            window.addActor(closeStt);
            window.addActor(closeTT);

            window.addActor(sttLabel);
            window.addActor(dateLabel);
            window.addActor(nameLabel);
            window.addActor(phoneLabel);
            window.addActor(codeLabel);


            // Add spinner
            menu.spinner.setPosition(GameConfig.designWidth / 2.0f - menu.spinner.getWidth() / 2.0f, 450);
            // addActor moves the shared spinner out of any group that held it and into this
            // window; toFront then makes it the last child so it draws above every header.
            window.addActor(menu.spinner);
            menu.spinner.setLoading(true);
            menu.spinner.setVisible(true);
            menu.spinner.toFront();

            window.setVisible(true);
            popupStage.addActor(window);


            // Start the animation.
            Touchable touchable = visible ? Touchable.enabled : Touchable.disabled;
            Interpolation scaleInterpolation = Interpolation.swingOut;
            window.setOrigin(960, 540);
            window.setScale(0.8f);
            ScaleToAction action = Actions.scaleTo(1, 1, .2f, scaleInterpolation);
            window.addAction(Actions.sequence(Actions.touchable(touchable), action));
        } else {
            // Clear and release the window.
            window.clear();
            window.clearChildren();
            window.clearActions();
            // Clearing also detaches the shared spinner, since it is a child; the loop above has
            // already taken the window off the popup stage, and each show(true) builds a fresh
            // window anyway.
            window = null;
            System.gc();
        }
    }
}
