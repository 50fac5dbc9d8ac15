/*
 * Builds, shows and hides a full-screen popup on an overlay stage that describes one item to a
 * caller: either a text tab or a remote preview image, a heading, a card info string, a gold
 * amount with a coin icon, and OK and cancel buttons. showDialog drives everything, and each call
 * first clears glass-pane groups from the main stage and windows from the overlay stage, so every
 * call replaces whatever the previous one left behind. When the account flag otpEnabled equals 1,
 * a taller layout adds a code entry label, a request button with a 30 second cooldown, help hints
 * and account-prefix text. Hiding is the same method called with visible false, which the close
 * and cancel buttons do, while the OK button runs only the caller's listener.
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
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.talrolor.core.SavedSettings;
import net.brironor.core.CardUtils;
import net.brironor.screen.GameScreen;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.ImageToggle;
import net.brironor.ui.LabelButton;
import net.brironor.ui.PlainImageGroup;
import net.brironor.ui.RemoteImage;

public final class OtpDialog {

  /**
   * Text tab shown instead of a preview image; it is reassigned on each call whose nameType
   * matches one of the three localized keys.
   */
  private LabelButton tabImage;
  /**
   * The window built by the last visible call; the hide branch of showDialog reads and then nulls
   * it.
   */
  private Window dialogWindow;
  /**
   * Preview image set only by the non-OTP layout; the OTP layout uses a local variable instead.
   */
  private RemoteImage previewImage;
  /**
   * Public so other code can read the text entered here; it is replaced with a fresh label on each
   * OTP-layout call.
   */
  public Label otpLabel;
  /**
   * Main stage that holds the glass-pane group behind the popup.
   */
  private Stage stage;
  /**
   * Stage the popup window itself is added to, so it draws above the main stage.
   */
  private Stage overlayStage;
  /**
   * Used only to show the gift-code toast from the help label and help icon.
   */
  GameScreen messenger;
  /**
   * Receives onEvent with the transfer code and reference each time the OTP request button is
   * clicked.
   */
  BaseGame gameScreen;
  ImageToggle otpButton;
  /**
   * Built once in the constructor with both stages and reused by every OTP label created later.
   */
  InputHelper labelHelper;


  /**
   * Stores the stages and screens; no UI is built until showDialog is called.
   */
  public OtpDialog(Stage stage, Stage overlayStage, BaseGame gameScreen, GameScreen messenger) {
    this.messenger = messenger;
    this.stage = stage;
    this.overlayStage = overlayStage;

    this.gameScreen = gameScreen;
    this.labelHelper = new InputHelper(stage, overlayStage);
  }

  /**
   * With visible true this builds and animates a new dialog; with visible false only the cleanup
   * and teardown run, so the other arguments are ignored and may be null. The OK button gets
   * listener unchanged, and goldCoin is shown with dot grouping.
   */
  public final void showDialog(String nameType, String url, String cardInfoString, int goldCoin,
      ClickListener listener, boolean visible) {

    { // Remove glass pane
      // Remove lingering elements from previous calls
      Array<Actor> actors = stage.getActors();
      // Groups are hidden at once but removed through an action, so the actual removal happens
      // when the stage next acts rather than while this loop walks its actor array.
      for (Actor actor : actors) {
        if (actor instanceof PlainImageGroup) {
          actor.setVisible(false);
          actor.addAction(Actions.removeActor(actor));
        }
      }
      Array<Actor> windowElement1 = overlayStage.getActors();
      for (Actor actor : windowElement1) {
        if (actor instanceof Window) {
          // Takes every Window off the overlay stage, including the one a previous call stored in
          // dialogWindow.
          overlayStage.getActors().removeValue(actor, true);
        }
      }
    }

    if (visible) {
      // A value of 1 selects the taller OTP layout (740 high instead of 600); any other value uses
      // the plain layout in the else branch.
      if (net.brironor.core.GameState.account.otpEnabled == 1) {
        Window dialog = new Window("", Assets.instance.skin);

        PlainImageGroup glassPaneActor = new PlainImageGroup();
        // The glass pane goes on the main stage, offset by -300,-100, while the dialog goes on the
        // overlay stage.
        glassPaneActor.setPosition(-300, -100);
        stage.addActor(glassPaneActor);
        dialog.setWidth(1920);
        dialog.setHeight(1080);

        dialog.setBackground(new TextureRegionDrawable(Assets.instance.regions.windowBackground));
        Image image = new Image(Assets.ninePatch("poopup-bg"));
        image.setWidth(1200);
        image.setHeight(740);
        // Centres the panel on the design size; with a 1920 by 1080 design this 1200 by 740 panel
        // lands at (360, 170).
        image.setPosition((GameConfig.designWidth / 2f) - (image.getWidth() / 2),
            (GameConfig.designHeight / 2f) - (image.getHeight() / 2));
        dialog.addActor(image);

        Image image3 = new Image(Assets.ninePatch("inner-bg"));
        image3.setWidth(1130);
        image3.setHeight(540);
        image3.setPosition((GameConfig.designWidth / 2f) - (image3.getWidth() / 2),
            (GameConfig.designHeight / 2f) - (image3.getHeight() / 2) + 60);
        dialog.addActor(image3);

        ImageButton imageButton3 = new ImageButton(Assets.instance.skin, "icon-close");
        imageButton3.addListener(new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            // Closing only needs visible false; the null and zero arguments are never read on that
            // path.
            showDialog(null, null, null, 0, null, false);
          }
        });
        imageButton3.setPosition(1500, 850);
        dialog.addActor(imageButton3);
        String stringData = "";
        // Refreshes the saveImage flag before the preview rule below reads it.
        SavedSettings.INSTANCE.loadSaveImage();

        // This layout compares nameType with the localized string as it is and lowercases the tab
        // text; the plain layout does the reverse. All three keys give the same tab position and
        // the same lc-tab-tc suffix.
        if (nameType.equals(Assets.localize("cpvt"))) {
          tabImage = new LabelButton(Assets.localize("cpvt").toLowerCase());
          tabImage.setPosition(450, 570);
          tabImage.setScale(1.3f);
          dialog.addActor(tabImage);
          stringData = Assets.localize("lc-tab-tc");
        } else if (nameType.equals(Assets.localize("cpmbb"))) {
          tabImage = new LabelButton(Assets.localize("cpmbb").toLowerCase());
          tabImage.setPosition(450, 570);
          tabImage.setScale(1.3f);
          dialog.addActor(tabImage);
          stringData = Assets.localize("lc-tab-tc");
        } else if (nameType.equals(Assets.localize("cpvn"))) {
          tabImage = new LabelButton(Assets.localize("cpvn").toLowerCase());
          tabImage.setPosition(450, 570);
          tabImage.setScale(1.3f);
          dialog.addActor(tabImage);
          stringData = Assets.localize("lc-tab-tc");
        } else {
          // Takes the part after the last slash as the image name, e.g. "a/b/c.png" gives "c.png";
          // with no slash, lastIndexOf returns -1 and the whole url is used.
          String n = url.substring(url.lastIndexOf('/') + 1);
          // Below 23 the preview always shows; at 23 or more it shows only if saveImage is set.
          // Otherwise no image is added and stringData stays empty, so the heading ends in a bare
          // space.
          if (BaseGame.pendingCount < 23) {
            RemoteImage preview = new RemoteImage(n,
                url, 200, 150);
            preview.setPosition(430, 520);
            preview.setScale(2f);
            dialog.addActor(preview);
            stringData = Assets.localize("vp");
          } else if (BaseGame.pendingCount >= 23 && SavedSettings.INSTANCE.saveImage) {
            RemoteImage preview = new RemoteImage(n,
                url, 200, 150);
            preview.setPosition(430, 520);
            preview.setScale(2f);
            dialog.addActor(preview);
            stringData = Assets.localize("vp");
          }
        }

        // Heading is the localized prefix plus the suffix chosen above, drawn in the orange RGBA
        // colour over a 600-wide centred box.
        Label label2 = new Label(Assets.localize("wddqcf-bcccmd") + " " + stringData,
            Assets.instance.skin, "utm-avo-25bold-white", new Color(0xFF9600FF));
        label2.setWidth(600);
        label2.setFontScale(1.1f);
        label2.setAlignment(Align.center);
        label2.setPosition(850, 750);
        dialog.addActor(label2);

        Label label3 = new Label(cardInfoString, Assets.instance.skin,
            "utm-avo-25bold-white", new Color(0x00EAFFFF));
        label3.setFontScale(1.8f);
        label3.setAlignment(Align.center);
        label3.setWidth(400);
        label3.setPosition(950, 670);
        dialog.addActor(label3);

        Label label4 = new Label(Assets.localize("wddqcf-tg") + " ",
            Assets.instance.skin,
            "utm-avo-25bold-white", new Color(0xFF9600FF));
        label4.setFontScale(1.3f);
        label4.setAlignment(Align.center);
        label4.setWidth(200);
        label4.setPosition(850, 560);
        dialog.addActor(label4);

        // goldCoin is widened to long only to match the formatter's parameter.
        Label label5 = new Label(CardUtils.formatWithDots((long) goldCoin), Assets.instance.skin,
            "utm-avo-25bold-white", new Color(0x00EAFFFF));
        label5.setFontScale(1.8f);
        label5.setAlignment(Align.center);
        label5.setWidth(300);
        label5.setPosition(1010, 560);
        dialog.addActor(label5);

        Image icon = new Image(Assets.instance.skin.getDrawable("coin"));
        icon.setPosition(1320, 540);
        icon.setScale(0.8f);
        dialog.addActor(icon);

        // The toggle switches between the active and inactive LabelButton looks; both use the same
        // localized caption.
        otpButton = new ImageToggle(new LabelButton(Assets.localize("str-img"),
            "otp-btn-nhan-active", 1f, -1),
            new LabelButton(Assets.localize("str-img"),
                "otp-btn-nhan-unactive", 1f, -1), true);
        otpButton.addListener(new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            // Each accepted click selects the toggle and blocks touches, and a delayed action
            // restores both after 30 seconds. The delay counts down only while the button's stage
            // acts, and a new OTP-layout call builds a fresh, enabled button.
            otpButton.setSelectedWidget(true);
            otpButton.setTouchable(Touchable.disabled);
            otpButton.addAction(Actions.sequence(Actions.delay(30f), Actions.run(new Runnable() {
              @Override
              public void run() {
                otpButton.setTouchable(Touchable.enabled);
                otpButton.setSelectedWidget(false);
              }
            })));
            // The request event is sent on every accepted click, after the cooldown has been
            // scheduled.
            gameScreen.onEvent(net.brironor.core.GameState.transferCode,
                net.brironor.core.GameState.transferRef);

          }
        });
        otpButton.setPosition(488, 400);
        dialog.addActor(otpButton);

        Image img = new Image(Assets.ninePatch("dangki-textbox-bg"));
        img.setWidth(250);
        img.setHeight(80);
        img.setPosition(730, 414);
        dialog.addActor(img);

        otpLabel = new Label("", Assets.instance.skin,
            "roboto-bold-29-white");
        // Starts with the localized placeholder in grey; the click handler below hands the label
        // to the shared InputHelper.
        otpLabel.setText(Assets.localize("str-nmotp"));
        otpLabel.setColor(new Color(0x7A7A7AFF));
        otpLabel.setWidth(200);
        otpLabel.setHeight(45);
        otpLabel.setAlignment(Align.left);
        otpLabel.setPosition(760, 431);
        dialog.addActor(otpLabel);
        otpLabel.addListener(new ClickListener(){
          @Override
          public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            // Passes this label and the value 6 to labelHelper, which was built with the same two
            // stages as the dialog.
            labelHelper.showLabelEditor(otpLabel, 6);
          }
        });

        Label label6 = new Label(Assets.localize("str-kndo"), Assets.instance.skin,
            "utm-avo-25bold-white");
        label6.addListener(new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            try {
              // The toast appears only when giftCode is non-empty. A null giftCode throws inside
              // the try and is swallowed, so nothing is shown.
              if (!net.brironor.core.GameState.giftCode.equals("")) {
                messenger.showToast(
                    Assets.localize("lg-str1") + " " + net.brironor.core.GameState.giftCode + " "
                        + Assets.localize("lg-str2"), 770);
              }
            } catch (Exception e) {
            }
          }
        });
        label6.setWidth(330);
        label6.setHeight(70);
        label6.setFontScale(0.9f);
        label6.setPosition(1050, 420);
        dialog.addActor(label6);

        Image image45 = new Image(Assets.instance.skin.getDrawable("otp-help"));
        image45.addListener(new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            try {
              // Same handler as the help label, so tapping the text or the icon gives the same
              // toast.
              if (!net.brironor.core.GameState.giftCode.equals("")) {
                messenger.showToast(
                    Assets.localize("lg-str1") + " " + net.brironor.core.GameState.giftCode + " "
                        + Assets.localize("lg-str2"), 770);
              }
            } catch (Exception e) {
            }
          }
        });
        image45.setPosition(1360, 426);
        dialog.addActor(image45);

        // A Table lays the two labels side by side instead of placing them absolutely, so the
        // second label follows the first whatever its width.
        Table table = new Table();
        table.setWidth(152);
        Label label = new Label(net.brironor.core.GameState.accountPrefix + " " + Assets.localize("str-v"),
            Assets.instance.skin,
            "utm-avo-25bold-white", new Color(0xFF4E4EFF));
        Label label1 = new Label(Assets.localize("str-o"), Assets.instance.skin,
            "utm-avo-25bold-white", new Color(0xFFEA00FF));
        label.setFontScale(0.9f);
        label1.setFontScale(0.9f);
        table.add(label);
        table.add(label1);
        table.setPosition(525, 396);
        dialog.addActor(table);

        // Buttons
        Image imageButton = ButtonFactory.createPressableImage("btn-ok");
        // Nothing in this class closes the dialog on OK; the caller's listener must call
        // showDialog with visible false if that is wanted.
        imageButton.addListener(listener);
        imageButton.setPosition(600, 190);
        dialog.addActor(imageButton);

        Image imageButton1 = ButtonFactory.createPressableImage("btn-huy");
        imageButton1.addListener(new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            // Cancel shares the close button's path through the cleanup block and the hide branch.
            showDialog(null, null, null, 0, null, false);
          }
        });
        imageButton1.setPosition(1050, 190);
        dialog.addActor(imageButton1);

        // Children were placed absolutely in design coordinates, so the window is sized to the
        // design area, packed, and then centred using whatever size pack leaves.
        dialog.setWidth(GameConfig.designWidth);
        dialog.setHeight(GameConfig.designHeight);
        dialog.pack();
        dialog.setPosition((GameConfig.designWidth - dialog.getWidth()) / 2,
            (GameConfig.designHeight - dialog.getHeight()) / 2);

        // Stored so the shared animation code after this branch and a later hide call can reach
        // it.
        dialogWindow = dialog;
      } else {
        Window dialog = new Window("", Assets.instance.skin);

        PlainImageGroup glassPaneActor = new PlainImageGroup();
        glassPaneActor.setPosition(-300, -100);
        // Only this layout's glass pane reacts to taps, hiding the on-screen keyboard.
        glassPaneActor.addListener(new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            Gdx.input.setOnscreenKeyboardVisible(false);
          }
        });
        stage.addActor(glassPaneActor);

        dialog.setWidth(1920);
        dialog.setHeight(1080);
        dialog.setBackground(new TextureRegionDrawable(Assets.instance.regions.windowBackground));
        Image image = new Image(Assets.ninePatch("poopup-bg"));
        image.setWidth(1200);
        image.setHeight(600);
        image.setPosition((GameConfig.designWidth / 2f) - (image.getWidth() / 2),
            (GameConfig.designHeight / 2f) - (image.getHeight() / 2));
        dialog.addActor(image);

        Image image3 = new Image(Assets.ninePatch("inner-bg"));
        image3.setWidth(1130);
        image3.setHeight(400);
        image3.setPosition((GameConfig.designWidth / 2f) - (image3.getWidth() / 2),
            (GameConfig.designHeight / 2f) - (image3.getHeight() / 2) + 60);
        dialog.addActor(image3);

        ImageButton imageButton3 = new ImageButton(Assets.instance.skin, "icon-close");
        imageButton3.addListener(new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            showDialog(null, null, null, 0, null, false);
          }
        });
        imageButton3.setPosition(1510, 780);
        dialog.addActor(imageButton3);

        SavedSettings.INSTANCE.loadSaveImage();

        String stringData;

        // Here nameType must equal the lowercased localized string to match, while the tab shows
        // the original case.
        if (nameType.equals(Assets.localize("cpvt").toLowerCase())) {
          tabImage = new LabelButton(Assets.localize("cpvt"));
          tabImage.setPosition(450, 500);
          tabImage.setScale(1.3f);
          dialog.addActor(tabImage);
          stringData = Assets.localize("lc-tab-tc");
        } else if (nameType.equals(Assets.localize("cpmbb").toLowerCase())) {
          tabImage = new LabelButton(Assets.localize("cpmbb"));
          tabImage.setPosition(450, 500);
          tabImage.setScale(1.3f);
          dialog.addActor(tabImage);
          stringData = Assets.localize("lc-tab-tc");
        } else if (nameType.equals(Assets.localize("cpvn").toLowerCase())) {
          tabImage = new LabelButton(Assets.localize("cpvn"));
          tabImage.setPosition(450, 500);
          tabImage.setScale(1.3f);
          dialog.addActor(tabImage);
          stringData = Assets.localize("lc-tab-tc");
        } else {
          String n = url.substring(url.lastIndexOf('/') + 1);
          // Both branches build the same image, so this layout shows the preview whatever
          // pendingCount and saveImage are, unlike the OTP layout.
          if (BaseGame.pendingCount < 23) {
            previewImage = new RemoteImage(n,
                url, 200, 150);
          } else if (BaseGame.pendingCount >= 23) {
            previewImage = new RemoteImage(n,
                url, 200, 150);
          }
          previewImage.setPosition(430, 450);
          previewImage.setScale(2f);
          dialog.addActor(previewImage);
          stringData = Assets.localize("vp");
        }

        Label label2 = new Label(Assets.localize("wddqcf-bcccmd") + " " + stringData,
            Assets.instance.skin,
            "utm-avo-25bold-white", new Color(0xFF9600FF));
        label2.setWidth(600);
        label2.setFontScale(1.1f);
        label2.setAlignment(Align.center);
        label2.setPosition(850, 680);
        dialog.addActor(label2);

        Label label5 = new Label(cardInfoString, Assets.instance.skin,
            "utm-avo-25bold-white", new Color(0x00EAFFFF));
        label5.setFontScale(1.8f);
        label5.setAlignment(Align.center);
        label5.setWidth(400);
        label5.setPosition(950, 600);
        dialog.addActor(label5);

        Label label6 = new Label(Assets.localize("wddqcf-tg") + " ",
            Assets.instance.skin,
            "utm-avo-25bold-white", new Color(0xFF9600FF));
        label6.setFontScale(1.3f);
        label6.setAlignment(Align.center);
        label6.setWidth(200);
        label6.setPosition(850, 490);
        dialog.addActor(label6);

        Label label7 = new Label(CardUtils.formatWithDots((long) goldCoin), Assets.instance.skin,
            "utm-avo-25bold-white", new Color(0x00EAFFFF));
        label7.setFontScale(1.8f);
        label7.setAlignment(Align.center);
        label7.setWidth(300);
        label7.setPosition(1010, 490);
        dialog.addActor(label7);

        Image icon = new Image(Assets.instance.skin.getDrawable("coin"));
        icon.setPosition(1320, 470);
        icon.setScale(0.8f);
        dialog.addActor(icon);

        // Buttons sit at y 260 here against 190 in the OTP layout, because the shorter panel
        // leaves no OTP row above them.
        Image imageButton = ButtonFactory.createPressableImage("btn-ok");
        imageButton.addListener(listener);
        imageButton.setPosition(600, 260);
        dialog.addActor(imageButton);

        Image imageButton1 = ButtonFactory.createPressableImage("btn-huy");
        imageButton1.addListener(new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            showDialog(null, null, null, 0, null, false);
          }
        });
        imageButton1.setPosition(1050, 260);
        dialog.addActor(imageButton1);

        dialog.setWidth(GameConfig.designWidth);
        dialog.setHeight(GameConfig.designHeight);
        dialog.pack();
        dialog.setPosition((GameConfig.designWidth - dialog.getWidth()) / 2,
            (GameConfig.designHeight - dialog.getHeight()) / 2);

        dialogWindow = dialog;

      }


      // Both layouts meet here: the window is added to the overlay stage and scaled from 0.8 to 1
      // over 0.2 seconds around (960, 540), with swingOut giving a slight overshoot.
      overlayStage.addActor(dialogWindow);
      Interpolation.SwingOut swingOut = Interpolation.swingOut;
      dialogWindow.setOrigin(960, 540);
      dialogWindow.setScale(0.8f);
      ScaleToAction scaleToAction = Actions.scaleTo(1f, 1f, 0.2f, swingOut);
      dialogWindow.addAction(scaleToAction);
    } else {
      // This path expects a window from an earlier visible call. By now the cleanup block has
      // already taken the window off the overlay stage and scheduled the glass pane's removal, so
      // these steps only empty it and drop the reference.
      dialogWindow.clear();
      dialogWindow.clearChildren();
      dialogWindow.clearActions();
      dialogWindow = null;

      // Only requests a collection; the JVM may run it later or not at all.
      System.gc();
    }
  }


}
