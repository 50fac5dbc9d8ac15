/*
 * Builds and runs a scene2d mail popup with three views chosen by mode: 1 is a scrollable list of
 * MailItem rows with a multi-delete toggle, 2 shows one mail, and 3 lays a reply form over the
 * mail view. showWindow(true) builds the window the first time and shows the screen spinner
 * through showPanel, and showMails later fills mails and, in mode 1, the rows. Each mode change
 * goes through buildModeView, which reads mode and, for mode 2, mail, so both must be set first.
 * The list and mail views share blackBackground and loader as the delete-confirmation overlay, and
 * hideOverlay takes that overlay away.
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
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import net.talrolor.core.AppClipboard;
import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.brironor.response.Announcement;
import net.renvatec.request.MailInfo;
import net.renvatec.request.RequestBuilder;
import net.brironor.screen.GameScreen;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.ConfirmPopup;
import net.brironor.ui.ImageToggle;
import net.brironor.ui.LabelButton;
import net.brironor.ui.MailItem;
import net.brironor.ui.PlainImageGroup;

public final class MailPopup
{
  int index = 0;
  /**
   * Rows of the list view, one per entry of mails and in the same order. The list is created in
   * createWindow, so showMails can only rebuild rows after the window exists.
   */
  public ArrayList<MailItem> items;
  /**
   * True while row checkboxes are shown for deleting. It is reset when the window closes and on
   * every showMails.
   */
  public boolean selectMode = false;
  float offset = 0.0F;
  boolean enabled = true;
  /**
   * 1 is the list, 2 is the mail view and 3 is the reply form. buildModeView and showMails branch
   * on it, and the close icon sets it back to 1 so the next open starts with the list.
   */
  public int mode = 1;
  private String countText = "";
  /**
   * Comma-joined categories of the checked rows with the trailing comma cut off. For example,
   * checked categories 12 and 15 give "12,15". It is filled just before the confirm popup slides
   * in.
   */
  public String selectedIds = "";
  /**
   * Text shown in the mail view and copied by the copy button. When the mail text holds '|'
   * separators, only the part before the first one is kept.
   */
  String body;
  Image replyImage;
  Image replyCloseButton;
  Image submitButton;
  LabelButton nvgButton;
  LabelButton copyButton;
  private Image deleteButton;
  public Image deleteButton1;
  private Image replyButton;
  private Image backButton;
  private Image contentBackground;

  private Label bodyLabel;
  private ScrollPane bodyPane;

  private Table bodyTable;

  /**
   * Rebuilt from scratch on each showMails. The index of each entry equals its position here.
   */
  public Vector<MailInfo> mails = new Vector();
  /**
   * Counted in showMails. It is lowered when an unread mail is opened in mode 2 and during a list
   * delete, and it is pushed to the label and icon through setCount.
   */
  public int unreadCount;
  /**
   * The mail shown in modes 2 and 3. Those views read its fields without a null check, so it must
   * be set before the mode changes.
   */
  public MailInfo mail = null;
  BaseGame game;
  private Stage stage;
  public Window window;
  public Image background;
  public Image closeIcon;
  public Image innerBackground;
  public Label titleLabel;
  public Label headerLabel;
  public Label countLabel;
  public ImageToggle deleteToggle;
  public Image blackBackground;
  public ScrollPane scrollPane;
  TextField replyField;
  ScrollPane replyPane;
  public Table listTable;
  public ConfirmPopup loader;
  GameScreen screen;
  Skin skin;
  /**
   * Holds the popup window. The other stage holds only the PlainImageGroup that createWindow adds.
   */
  private Stage popupStage;

  /**
   * Only stores its collaborators. No widget exists until showWindow(true) calls createWindow.
   */
  public MailPopup(GameScreen paramGameScreen, Skin paramSkin, Stage paramStage1, Stage paramStage2, BaseGame paramBaseGame)
  {
    this.stage = paramStage1;
    this.screen = paramGameScreen;
    this.skin = paramSkin;
    this.game = paramBaseGame;
    this.popupStage = paramStage2;
  }

  /**
   * Builds the frame that every mode shares: the background, close icon, inner panel, title, count
   * and header labels, and the hidden overlay pair. It then lets buildModeView add the widgets for
   * the current mode. items is renewed here, so every new window starts with an empty row list.
   */
  private Window createWindow()
  {
    this.items = new ArrayList();
    
    this.window = new Window("", Assets.instance.skin);
    this.window.setWidth(1920.0F);
    this.window.setHeight(1080.0F);

    PlainImageGroup g = new PlainImageGroup();
    g.setPosition(-300, -100);
    // This group goes on the main stage, not in the window. showWindow removes every
    // PlainImageGroup from that stage on each call.
    stage.addActor(g);

    this.window.setBackground(new TextureRegionDrawable(Assets.instance.regions.popupBackground));
    this.window.pack();
    this.window.setTouchable(Touchable.enabled);

    this.background = new Image(Assets.ninePatch("poopup-bg"));
    this.background.setWidth(1480.0F);
    this.background.setHeight(896.0F);
    // Centred in design space: x is designWidth/2 - 740 and y is designHeight/2 - 448.
    this.background.setPosition(GameConfig.designWidth / 2.0F - this.background.getWidth() / 2.0F, GameConfig.designHeight / 2.0F - this.background.getHeight() / 2.0F);
    this.window.addActor(this.background);

    this.closeIcon = ButtonFactory.createPressableImage("icon-close");
    this.closeIcon.addListener(new ClickListener()
    {
      @Override
      public final void clicked(InputEvent paramAnonymousInputEvent, float paramAnonymousFloat1, float paramAnonymousFloat2)
      {
        // mode is reset before closing so the rebuilt window opens on the list, not on a stale
        // mail view.
        MailPopup.this.mode = 1;
        MailPopup.this.showWindow(false);
      }
    });
    this.closeIcon.setPosition(1640.0F, 925.0F);
    this.window.addActor(this.closeIcon);
    
    this.innerBackground = new Image(Assets.ninePatch("inner-bg"));
    this.innerBackground.setWidth(1420.0F);
    this.innerBackground.setHeight(615.0F);
    this.innerBackground.setPosition(GameConfig.designWidth / 2.0F - this.innerBackground.getWidth() / 2.0F, 240.0F);
    this.window.addActor(this.innerBackground);

    this.titleLabel = new Label(Assets.localize("wdim-tt"), Assets.instance.skin, "utm-avo-45-bold-white", new Color(-67623425));
    this.titleLabel.setFontScale(1.3F);
    this.titleLabel.setWidth(300.0F);
    // Align 1 is centre in libGDX, so the text sits in the middle of its 300-wide box, and that
    // box is centred at x = (designWidth - 300)/2.
    this.titleLabel.setAlignment(1);
    this.titleLabel.setPosition((GameConfig.designWidth - this.titleLabel.getWidth()) / 2.0F, 885.0F);
    this.window.addActor(this.titleLabel);

    this.countLabel = new Label(this.countText, Assets.instance.skin, "utm-avo-25bold-white", Color.GOLDENROD);
    this.countLabel.setPosition(1330.0F, 865.0F);
    this.window.addActor(this.countLabel);

    this.headerLabel = new Label(Assets.localize("wdim-htt"), Assets.instance.skin, "utm-avo-25bold-white", Color.GOLDENROD);
    this.headerLabel.setPosition(350.0F, 750.0F);
    this.headerLabel.setFontScale(1.5F);
    this.window.addActor(this.headerLabel);
    // Every mode branch keeps this label hidden as well.
    this.headerLabel.setVisible(false);

    // Full-screen dimmer, hidden until a delete asks for confirmation. Its alpha is animated from
    // 0 to 0.7 when it is shown.
    this.blackBackground = new Image(Assets.ninePatch("blackbg"));
    this.blackBackground.setWidth(GameConfig.designWidth);
    this.blackBackground.setHeight(GameConfig.designHeight);
    this.blackBackground.setVisible(false);
    this.blackBackground.setPosition(0.0F, 0.0F);
    
    this.loader = new ConfirmPopup(this);
    // Parked at y = designHeight, just above the visible area. Delete clicks slide it down to y =
    // 0, and hideOverlay puts it back here.
    this.loader.setPosition(0.0F, GameConfig.designHeight);
    this.loader.setVisible(false);
    
    // Must run last, because buildModeView adds and reorders headerLabel, blackBackground and
    // loader, which are created above.
    buildModeView();

    return this.window;
  }

  public final void refreshSelection()
  {
    // Entering select mode clears every row's check and shows its box. Leaving only hides the
    // boxes, and the old checks are cleared the next time select mode starts.
    if (this.selectMode)
    {
      for (MailItem item : items) {
          item.checked = false;
          item.checkbox.setSelectedImage(false);
          item.checkbox.setVisible(true);
      }
    }
    else {
      for (MailItem item : items) {
          item.checkbox.setVisible(false);
      }
    }
  }

  /**
   * Writes the number between two localized strings, for example 3 gives "<wdim-str1> 3
   * <wdim-str2>". It also copies the number to GameState.mailCount and to the screen's mail icon.
   * countLabel must exist, so it needs a built window.
   */
  public final void setCount(int paramInt)
  {
    this.countText = (Assets.localize("wdim-str1") + " " + paramInt + " " + Assets.localize("wdim-str2"));
    this.countLabel.setText(this.countText);
    GameState.mailCount = paramInt;
    this.screen.mailIcon.setCount(GameState.mailCount);
  }

  /**
   * Every call first drops the PlainImageGroup from the main stage and any Window from popupStage.
   * Opening then re-adds the window, and closing relies on that loop having already taken it off
   * the stage.
   */
  public final void showWindow(boolean paramBoolean)
  {
    for (Actor c : stage.getActors())
    {
      if (c instanceof PlainImageGroup) {
          c.setVisible(false);
          // setVisible hides it now, and the removeActor action takes it off the stage on the
          // stage's next act.
          c.addAction(Actions.removeActor(c));
      }
    }

    for (Actor c : popupStage.getActors()) {
      if (c instanceof Window)
        popupStage.getActors().removeValue(c, true);
    }

    if (paramBoolean)
    {
      // The window is built once per open. showPanel shows the spinner until showMails swaps in
      // real rows.
      if (this.window == null)
      {
        this.window = createWindow();
        showPanel();
      }

      this.window.setVisible(true);
      this.popupStage.addActor(this.window);
      // This branch only runs when paramBoolean is true, so the touchable is always enabled here.
      Touchable localTouchable = paramBoolean ? Touchable.enabled : Touchable.disabled;
      Interpolation.SwingOut localSwingOut = Interpolation.swingOut;
      // The window scales around the middle of its 1920x1080 size, growing from 0.8 to 1.0 over
      // 0.2 s with a swing-out overshoot. Touch is enabled first in the sequence.
      this.window.setOrigin(960.0F, 540.0F);
      this.window.setScale(0.8F);
      ScaleToAction localScaleToAction = Actions.scaleTo(1.0F, 1.0F, 0.2F, localSwingOut);
      this.window.addAction(Actions.sequence(Actions.touchable(localTouchable), localScaleToAction));
    }
    else
    {
      // Closing dereferences window, so it may only be called while the popup is open. Setting the
      // field to null makes the next showWindow(true) build everything again.
      this.selectMode = false;
      this.window.clear();
      this.window.clearChildren();
      this.window.clearActions();

      this.window = null;

      System.gc();
    }
  }

  /**
   * Adds the widgets of the current mode to the window and never removes earlier ones. The back
   * button clears the mode 2 widgets before it calls here again.
   */
  public final void buildModeView() {
    if (this.mode == 1) {
      this.headerLabel.setVisible(false);

      this.deleteButton1 = ButtonFactory.createPressableImage("homthu-btnguithu");
      // Leaves select mode and turns the toggle back to its first image. The button starts hidden.
      this.deleteButton1.addListener(new ClickListener()
      {
        @Override
        public final void clicked(InputEvent paramAnonymousInputEvent, float paramAnonymousFloat1, float paramAnonymousFloat2)
        {
          super.clicked(paramAnonymousInputEvent, paramAnonymousFloat1, paramAnonymousFloat2);
          MailPopup.this.selectMode = false;
          MailPopup.this.deleteToggle.setSelectedImage(false);
          MailPopup.this.refreshSelection();
        }
      });
      this.deleteButton1.setPosition(245.0F, 110.0F);

      this.deleteButton1.setVisible(false);
      this.window.addActor(this.deleteButton1);
      
      this.deleteToggle = new ImageToggle("homthu-btn-xoa", "homthu-btn-xoahet", true);
      // The first click enters select mode. A second click with nothing checked leaves it. A
      // second click with rows checked collects their ids and opens the confirmation overlay.
      this.deleteToggle.addListener(new ClickListener()
      {
        @Override
        public final void clicked(InputEvent paramAnonymousInputEvent, float paramAnonymousFloat1, float paramAnonymousFloat2) {
          if ((MailPopup.this.selectMode == false) && (MailPopup.this.items != null))
          {
            MailPopup.this.deleteToggle.setSelectedImage(true);
            MailPopup.this.selectMode = (!MailPopup.this.selectMode);
            MailPopup.this.refreshSelection();
          }
          else if ((MailPopup.this.selectMode == true) && (MailPopup.this.items != null))
          {
          	int count = 0;
          	// Counts the checked rows, for example two ticked rows give count = 2.
          	for (MailItem item : MailPopup.this.items) count = item.checked ? count + 1 : count;
            
            if (count == 0)
            {
              MailPopup.this.deleteToggle.setSelectedImage(false);
              MailPopup.this.selectMode = (!MailPopup.this.selectMode);
              MailPopup.this.refreshSelection();
            }
            else
            {
                MailPopup.this.selectedIds = "";
                for (MailItem item : MailPopup.this.items) {
                    if (item.checked){
                    	 MailPopup.this.selectedIds = MailPopup.this.selectedIds + item.category + ",";//delete selected mail
                    }
                    // This check runs for every unread row in the list, checked or not, lowering
                    // unreadCount once for each.
                    if (!item.read)
                    {
                      MailPopup.this.unreadCount = (MailPopup.this.unreadCount - 1);
                    }
                }
              // count > 0 means at least one id and its comma were appended, so cutting the last
              // character only removes that trailing comma.
              MailPopup.this.selectedIds = MailPopup.this.selectedIds.substring(0, -1 + MailPopup.this.selectedIds.length());
              MailPopup.this.blackBackground.setVisible(true);
              // alpha(0) first restarts the fade each time: from invisible up to 0.7 over 0.3 s,
              // while loader slides from designHeight to 0 with swing easing.
              MailPopup.this.blackBackground.addAction(Actions.sequence(Actions.alpha(0.0F), Actions.alpha(0.7F, 0.3F)));
              MailPopup.this.loader.setVisible(true);
              Interpolation.Swing localSwing = Interpolation.swing;
              MailPopup.this.loader.addAction(Actions.moveTo(0.0F, 0.0F, 0.3F, localSwing));
            }
          }
        }
      });
      this.deleteToggle.setPosition(1415.0F, 110.0F);
      // Stays hidden until showMails has built rows, since the click handler needs a filled items
      // list.
      this.deleteToggle.setVisible(false);
      this.window.addActor(this.deleteToggle);
      // addActor leaves an actor that is already a child where it is, so toFront moves the
      // overlay and loader to the end of the child list, drawn above every button.
      this.window.addActor(this.blackBackground);
      this.window.addActor(this.loader);
      this.blackBackground.toFront();
      this.loader.toFront();
    }else if (this.mode == 2) {//chi tiet hom thu
      this.headerLabel.setVisible(false);

      // Hidden, and its click only runs the default ClickListener handling.
      this.replyButton = ButtonFactory.createPressableImage("homthu-btn-traloithu");
      this.replyButton.addListener(new ClickListener()
      {
        @Override
        public final void clicked(InputEvent paramAnonymousInputEvent, float paramAnonymousFloat1, float paramAnonymousFloat2)
        {
          super.clicked(paramAnonymousInputEvent, paramAnonymousFloat1, paramAnonymousFloat2);
        }
      });
      this.replyButton.setPosition(245.0F, 110.0F);
      this.replyButton.setVisible(false);
      this.window.addActor(this.replyButton);

      this.backButton = ButtonFactory.createPressableImage("homthu-btn-quaylai");//back
      this.backButton.addListener(new ClickListener()
      {
        @Override
        public final void clicked(InputEvent paramAnonymousInputEvent, float paramAnonymousFloat1, float paramAnonymousFloat2)
        {
          // Requests inbox page 0 and shows the spinner. It switches to mode 1 and schedules
          // removal of every child outside the shared frame, then rebuilds the list view. The
          // removal runs as actions, so the children list is not changed while this loop walks it.
          BaseGame.sharedStore.send(RequestBuilder.buildInboxPage(0));
          MailPopup.this.showPanel();
          MailPopup.this.mode = 1;
          for (Actor c : MailPopup.this.window.getChildren())
          {
            if ((!(c instanceof PlainImageGroup)) && (c != MailPopup.this.background) && (c != MailPopup.this.closeIcon) && (c != MailPopup.this.innerBackground) && (c != MailPopup.this.titleLabel) && (c != MailPopup.this.countLabel) && (c != MailPopup.this.headerLabel) && (c != MailPopup.this.blackBackground) && (c != MailPopup.this.loader))
            {
              c.addAction(Actions.removeActor(c));
            }
          }
          MailPopup.this.buildModeView();
        }
      });
      this.backButton.setPosition(275.0F, 110.0F);
      this.window.addActor(this.backButton);

      this.deleteButton = ButtonFactory.createPressableImage("homthu-btn-xoa");
      // Opens the same confirmation overlay as the list delete. selectedIds is left as it was.
      this.deleteButton.addListener(new ClickListener()
      {
        @Override
        public final void clicked(InputEvent paramAnonymousInputEvent, float paramAnonymousFloat1, float paramAnonymousFloat2)
        {
          MailPopup.this.blackBackground.setVisible(true);
          MailPopup.this.blackBackground.addAction(Actions.sequence(Actions.alpha(0.0F), Actions.alpha(0.7F, 0.3F)));
          MailPopup.this.loader.setVisible(true);
          Interpolation.Swing localSwing = Interpolation.swing;
          MailPopup.this.loader.addAction(Actions.moveTo(0.0F, 0.0F, 0.3F, localSwing));
        }
      });
      this.deleteButton.setPosition(1415.0F, 110.0F);
      this.window.addActor(this.deleteButton);
      this.contentBackground = new Image(Assets.ninePatch("homthu-bg2"));
      this.contentBackground.setWidth(1380.0F);
      this.contentBackground.setHeight(575.0F);
      this.contentBackground.setPosition(270.0F, 260.0F);
      this.window.addActor(this.contentBackground);
      Image localImage2 = new Image(Assets.instance.skin.getDrawable("mail-read"));
      localImage2.setPosition(294.0F, 740.0F);
      this.window.addActor(localImage2);
      Label localLabel1 = new Label(Assets.localize("wdim-tnt") + " ", Assets.instance.skin, "utm-avo-25bold-white", new Color(-21424641));
      localLabel1.setWidth(170.0F);
      // Align 8 is left in libGDX.
      localLabel1.setAlignment(8);
      localLabel1.setPosition(380.0F, 788.0F);
      this.window.addActor(localLabel1);
      String header;
      // Falls back to a localized label when the mail has no sender name.
      if (mail.senderName != null)
      {
        header = mail.senderName;
      }
      else
      {
        header = Assets.localize("wdim-ht");
      }
      Label localLabel2 = new Label(header, Assets.instance.skin, "utm-avo-25bold-white");
      localLabel2.setWrap(true);
      localLabel2.setFontScale(1.1F);
      localLabel2.setWidth(200.0F);
      localLabel2.setPosition(380.0F, 744.0F);
      this.window.addActor(localLabel2);
      Image localImage3 = new Image(Assets.ninePatch("homthu-noidungbg"));
      localImage3.setWidth(1020.0F);
      localImage3.setHeight(555.0F);
      localImage3.setPosition(620.0F, 270.0F);
      this.window.addActor(localImage3);
      // "HH" is a 24-hour field. If parsing fails, localDate keeps the current time set just
      // above.
      SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date localDate = new Date();
      try {
        localDate = localSimpleDateFormat.parse(mail.sentTime);
      }
      catch (ParseException localParseException) {
        localParseException.printStackTrace();
      }
      Label localLabel3 = new Label(CardUtils.formatTime(localDate), Assets.instance.skin, "utm-avo-25bold-white", new Color(-21358849));
      Label localLabel4 = new Label(CardUtils.formatDate(localDate), Assets.instance.skin, "utm-avo-25bold-white", new Color(1625802751));
      localLabel4.setPosition(730.0F, 785.0F);
      localLabel3.setPosition(635.0F, 785.0F);
      this.window.addActor(localLabel4);
      this.window.addActor(localLabel3);
      Table localTable = new Table();
      localTable.setHeight(500.0F);
      localTable.defaults().expandY();
      if (mail.text != null)
      {
          body = mail.text;
          // "text|first|second|id": the extra parts fill the card form of the recharge panel
          String[] parts = body.split("\\|");
          
          // A text with no '|' yields one part, so no extra button appears and body stays the
          // whole text.
          if (parts.length > 1) {
	          body = parts[0];
	          this.nvgButton = new LabelButton(Assets.localize("wdim-nvg"), "btn-nvg", 1.15F, -570293505);
	          this.nvgButton.addListener(new ClickListener()
	          {
	            @Override
	            public final void clicked(InputEvent paramAnonymousInputEvent, float paramAnonymousFloat1, float paramAnonymousFloat2)
	            {
	              // A quick press feedback: scale to 0.8 over 0.05 s, then back to 1.0.
	              MailPopup.this.nvgButton.addAction(Actions.sequence(Actions.scaleTo(0.8F, 0.8F, 0.05F), Actions.scaleTo(1.0F, 1.0F, 0.05F)));
	              try {
	                // The popup closes before the form is filled. For example "Top up|S1|P2|4"
	                // opens the panel with selectedIndex 4, serial "S1" and pin "P2". With fewer
	                // than four parts, parts[3] throws, the catch prints it, and the popup stays
	                // closed.
	                MailPopup.this.mode = 1;
	                MailPopup.this.showWindow(false);
	                MailPopup.this.screen.settingsPanel.selectedIndex = Integer.parseInt(parts[3]);
	                MailPopup.this.screen.settingsPanel.show(true, false);
	                ControlPanel popup = MailPopup.this.screen.settingsPanel;
	                String first = parts[1];
	                String second = parts[2];
	                popup.serialField.setText(first);
	                popup.serialField.setColor(new Color(-1));
	                popup.pinField.setText(second);
	                popup.pinField.setColor(new Color(-1));
	              } catch (Exception localError) {
	                localError.printStackTrace();
	              }
	            }
	          });
	          this.nvgButton.setPosition(284.0F, 374.0F);
	          this.window.addActor(this.nvgButton);
          }
          this.copyButton = new LabelButton(Assets.localize("wdim-cpt"), "btn-coppy-letter", 1.2F, -1);
          this.copyButton.addListener(new ClickListener()
          {
            @Override
            public final void clicked(InputEvent paramAnonymousInputEvent, float paramAnonymousFloat1, float paramAnonymousFloat2)
            {
              MailPopup.this.copyButton.addAction(Actions.sequence(Actions.scaleTo(0.8F, 0.8F, 0.05F), Actions.scaleTo(1.0F, 1.0F, 0.05F)));
              // Copies only the part before the first '|', not the raw mail text, then shows a
              // localized toast with 700 as its duration.
              AppClipboard.INSTANCE.systemClipboard.setContents(MailPopup.this.body);
              MailPopup.this.screen.showToast(Assets.localize("wdim-dct"), 700);
            }
          });
          this.copyButton.setPosition(284.0F, 268.0F);
          this.window.addActor(this.copyButton);
      }

      this.bodyLabel = new Label(body, Assets.instance.skin, "utm-avo-25bold-white");
      this.bodyLabel.setWidth(1000.0F);
      this.bodyLabel.setWrap(true);
      // Align 10 is top | left in libGDX, so wrapped text starts at the top-left corner of the
      // label.
      this.bodyLabel.setAlignment(10);
      // The length is measured on the full text, '|' parts included. Over 500 characters the cell
      // is 1000 tall inside the 500-tall pane, so the text scrolls. Otherwise it fits exactly.
      if (mail.text != null && mail.text.length() > 500)
        localTable.add(this.bodyLabel).width(1000.0F).height(1000.0F).align(2);
      else
        localTable.add(this.bodyLabel).width(1000.0F).height(500.0F).align(2);
      this.bodyPane = new ScrollPane(localTable, Assets.instance.skin);
      this.bodyPane.setWidth(1000.0F);
      this.bodyPane.setHeight(500.0F);
      this.bodyTable = new Table();
      this.bodyTable.setPosition(635.0F, 276.0F);
      this.bodyTable.setWidth(1000.0F);
      this.bodyTable.setHeight(500.0F);
      this.bodyTable.add(this.bodyPane).expand().align(2);
      this.window.addActor(this.bodyTable);
      // Opening an unread mail lowers the count by one before it is pushed to the label and icon.
      if ((this.mail != null) && (this.mail.read == false))
      {
        this.unreadCount -= 1;
      }
      setCount(this.unreadCount);
      // The overlay pair is added again and brought to the front so it covers the mode 2 widgets
      // added above.
      this.window.addActor(this.blackBackground);
      this.window.addActor(this.loader);
      this.blackBackground.toFront();
      this.loader.toFront();
    }
    else if (this.mode == 3)
    {
      // The reply panel is laid over the mail view without removing it. Tapping the panel hides
      // the on-screen keyboard.
      this.replyImage = new Image(Assets.instance.skin.getDrawable("popup_reply"));
      this.replyImage.addListener(new ClickListener()
      {
        @Override
        public final void clicked(InputEvent paramAnonymousInputEvent, float paramAnonymousFloat1, float paramAnonymousFloat2)
        {
          super.clicked(paramAnonymousInputEvent, paramAnonymousFloat1, paramAnonymousFloat2);
          Gdx.input.setOnscreenKeyboardVisible(false);
        }
      });
      this.replyCloseButton = ButtonFactory.createPressableImage("icon-close");
      this.replyCloseButton.addListener(new ClickListener()
      {
        @Override
        public final void clicked(InputEvent paramAnonymousInputEvent, float paramAnonymousFloat1, float paramAnonymousFloat2)
        {
          // Removes only the four reply actors and goes back to mode 2. The mail view underneath
          // was never removed, so it needs no rebuild.
          Gdx.input.setOnscreenKeyboardVisible(false);
          MailPopup.this.window.removeActor(MailPopup.this.replyImage);
          MailPopup.this.window.removeActor(MailPopup.this.replyCloseButton);
          MailPopup.this.window.removeActor(MailPopup.this.submitButton);
          MailPopup.this.window.removeActor(MailPopup.this.replyPane);
          MailPopup.this.mode = 2;
        }
      });
      this.replyField = new TextField(null, Assets.instance.skin, "login");
      this.replyField.setMessageText(Assets.localize("wdim-nndtn"));
      // Tapping the field brings up the on-screen keyboard.
      this.replyField.addListener(new ClickListener()
      {
        @Override
        public final void clicked(InputEvent paramAnonymousInputEvent, float paramAnonymousFloat1, float paramAnonymousFloat2)
        {
          super.clicked(paramAnonymousInputEvent, paramAnonymousFloat1, paramAnonymousFloat2);
          Gdx.input.setOnscreenKeyboardVisible(true);
        }
      });
      Table localTable = new Table();
      localTable.add(this.replyField).width(980.0F).padLeft(10.0F).padRight(10.0F).height(150.0F).align(2);

      this.replyPane = new ScrollPane(localTable, Assets.instance.skin);
      this.replyPane.layout();
      this.replyPane.setWidth(950.0F);
      this.replyPane.setHeight(150.0F);
      this.replyPane.setPosition(470.0F, 485.0F);
      this.submitButton = ButtonFactory.createPressableImage("homthu-btnguithu");
      this.submitButton.addListener(new ClickListener()
      {
        @Override
        public final void clicked(InputEvent paramAnonymousInputEvent, float paramAnonymousFloat1, float paramAnonymousFloat2)
        {
          // Sends the account uid, the sender id of the mail and the typed text, shows the spinner
          // and clears the field. The form stays open in mode 3.
          BaseGame.sharedStore.send(RequestBuilder.buildReply(GameState.account.uid, MailPopup.this.mail.senderId, MailPopup.this.replyField.getText()));
          MailPopup.this.showPanel();
          MailPopup.this.replyField.setText(null);
        }
      });
      this.replyImage.setPosition(0.0F, 0.0F);
      this.replyCloseButton.setPosition(1438.0F, 738.0F);
      this.submitButton.setPosition(840.0F, 330.0F);
      this.window.addActor(this.replyImage);
      this.window.addActor(this.replyCloseButton);
      this.window.addActor(this.submitButton);
      this.window.addActor(this.replyPane);
    }
  }

  /**
   * Takes an inbox reply (mid 2002): fills mails and the unread count, and in the list view shows
   * one MailItem per mail. A mail's id is also its category, the id the rows send.
   */
  public final void showMails(Vector<Announcement> list)
  {
    // Both the data and the count are rebuilt from scratch, so a null list leaves zero mails and a
    // count of 0.
    this.mails.clear();
    this.unreadCount = 0;
    if (list != null)
    {
      for (Announcement entry : list)
      {
        MailInfo info = new MailInfo();
        // Each position becomes the index, for example the third entry gets index 2. MailItem
        // receives it as its own index.
        info.index = this.mails.size();
        info.id = entry.id;
        info.category = entry.id;
        info.title = entry.subject;
        info.text = entry.content;
        info.sentTime = entry.date;
        info.read = entry.isRead;
        info.senderName = entry.fromUserName;
        this.mails.add(info);
        if (!entry.isRead)
        {
          this.unreadCount += 1;
        }
      }
    }
    setCount(this.unreadCount);
    // In modes 2 and 3 only the data and count are refreshed. Rows are built only for the list
    // view.
    if (this.mode != 1)
    {
      return;
    }
    if (this.scrollPane != null)
    {
      // The old pane goes before new rows are built, so a refresh never stacks two lists.
      this.scrollPane.remove();
    }
    this.items.clear();
    this.listTable = new Table();
    this.listTable.top();
    for (MailInfo info : this.mails)
    {
      MailItem item = new MailItem(info, this, info.index);
      this.items.add(item);
      this.listTable.add(item).size(1370.0F, 107.0F).padBottom(8.0F).row();
    }
    this.scrollPane = new ScrollPane(this.listTable, Assets.instance.skin);
    this.scrollPane.setBounds(275.0F, 250.0F, 1370.0F, 595.0F);
    // Placed just below blackBackground so the dimmer and confirm popup still cover the list.
    this.window.addActorBefore(this.blackBackground, this.scrollPane);
    // A fresh list has no checked rows, so select mode is reset and the toggle is shown in its
    // first image.
    this.selectMode = false;
    this.deleteToggle.setSelectedImage(false);
    this.deleteToggle.setVisible(true);
  }

  // Fades out the dark overlay, then hides the confirm popup and moves it back above the screen.
  public final void hideOverlay() {
      // The fade takes 0.1 s, and the Runnable runs only after it ends. The next delete click
      // resets alpha itself, so the 0 alpha left here is harmless.
      this.blackBackground.addAction(Actions.sequence(Actions.alpha(0.0F, 0.1F), Actions.run(new Runnable()
      {
        @Override
        public final void run()
        {
          MailPopup.this.blackBackground.setVisible(false);
          MailPopup.this.loader.setVisible(false);
          MailPopup.this.loader.setPosition(0.0F, GameConfig.designHeight);
        }
      })));
  }

  /**
   * Centres the screen's spinner at y = 500 inside the window and starts its loading animation.
   * window must be non-null. toFront keeps it above rows and views added earlier.
   */
  public final void showPanel() {
      this.screen.spinner.setPosition(GameConfig.designWidth / 2.0F - this.screen.spinner.getWidth() / 2.0F, 500);
      this.window.addActor(this.screen.spinner);
      this.screen.spinner.setLoading(true);
      this.screen.spinner.setVisible(true);
      this.screen.spinner.toFront();
  }
}
