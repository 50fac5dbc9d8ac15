/*
 * Builds and tears down a full-screen modal on the overlay stage that lists news entries grouped
 * into three tabs, with a detail dialog for the selected entry. setShown(true) creates the window,
 * backdrop, tab toggles and spinner, then sends a request through BaseGame.sharedStore. showNews
 * stores the reply and, if the window is open, calls rebuildList, which keeps only entries for the
 * active tab and fills a scrollable column of cards. The window, card list, detail dialog and
 * tabIndex are shared between these methods and the click listeners. setShown(false) clears the
 * window and drops it.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.renvatec.request.RequestBuilder;
import net.brironor.response.LetterResponse;
import net.brironor.response.NewsResponse;
import net.brironor.screen.GameScreen;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.ImageToggle;
import net.brironor.ui.InfoDialog;
import net.brironor.ui.LabelButton;
import net.brironor.ui.NotificationBox;
import net.brironor.ui.PlainImageGroup;

public final class NoticePanel {
  Window window;
  ImageToggle skTab;
  ImageToggle hdTab;
  ImageToggle tbTab;

  /**
   * Latest reply set by showNews; each LetterResponse has a tabName and a data list of
   * NewsResponse items that become cards.
   */
  public Vector<LetterResponse> items;
  /**
   * Cards built by the latest rebuildList, in display order. They are used to unhighlight the
   * other cards and to detect the first card or no cards. The list is created only by
   * setShown(true).
   */
  ArrayList<NotificationBox> cards;
  /**
   * At most one detail dialog is meant to sit in the window: each replacement first queues removal
   * of the previous one.
   */
  InfoDialog detailCard;

  private PlainImageGroup backdrop;
  private ScrollPane scrollPane;
  private Table listTable;
  /**
   * Active tab, 1 to 3. It is 0 until the first open; with 0, rebuildList matches no entry and
   * shows only the empty-tab placeholder.
   */
  int tabIndex = 0;
  private Table rootTable = new Table();
  private Stage stage;
  private BaseGame game;
  private GameScreen context;
  private Stage  overlayStage;

  public NoticePanel(Stage stage, Stage  overlayStage, BaseGame game, GameScreen context) {
    this.stage = stage;
    this.game = game;
    this.context = context;
    this.overlayStage = overlayStage;
  }
  
  /**
   * Needs window and cards from setShown(true). It rebuilds the card column from items for the
   * current tabIndex and reuses rootTable as the container.
   */
  public final void rebuildList() {
    // Removal is queued as an action, so the old pane leaves the window when the stage next acts,
    // not right away.
    if (scrollPane != null)
      scrollPane.addAction(Actions.removeActor(scrollPane));
    // Both are emptied so cards from the previous tab neither show nor take part in highlighting.
    rootTable.clear();
    cards.clear();
    listTable = new Table();
    listTable.defaults().expandX().padBottom(20);
    try {
      for (LetterResponse tab : items) {
        // An entry matches when its tabName equals the localized name for the active tab: 1 uses
        // "wdtb-tb", 2 "wdtb-sk", 3 "wdtn-hd". For example, with tabIndex 2 only entries named
        // like "wdtb-sk" add cards.
        boolean bmatching = (tabIndex == 1 && tab.tabName.equals(Assets.localize("wdtb-tb"))) ||
            (tabIndex == 2 && tab.tabName.equals(Assets.localize("wdtb-sk"))) ||
            (tabIndex == 3 && tab.tabName.equals(Assets.localize("wdtn-hd")));
        if (bmatching) {
          for (NewsResponse item : tab.data) {
            NotificationBox box = new NotificationBox(item.title);
            // Clicking a card highlights it, replaces the detail dialog with this item's content,
            // title and date at (670, 170), then unhighlights every other card.
            box.addListener(new ClickListener() {
              @Override
              public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                box.setSuccess(true);
                if (detailCard != null)
                  detailCard.addAction(Actions.removeActor());
                detailCard = new InfoDialog(item.content, item.title, item.createdAt);
                detailCard.setPosition(670, 170);
                window.addActor(detailCard);
                for (NotificationBox x1 : cards) {
                  if (x1 != box)
                    x1.setSuccess(false);
                }
              }
            });
            listTable.add(box).width(360).height(160);
            cards.add(box);
            // The first card added is preselected and its detail shown, so a tab opens with its
            // first item visible without a click.
            if (cards.size() == 1) {
              box.setSuccess(true);
              if (detailCard != null)
                detailCard.addAction(Actions.removeActor());
              detailCard = new InfoDialog(item.content, item.title, item.createdAt);
              detailCard.setPosition(670, 170);
              window.addActor(detailCard);
            }
            listTable.row();
          }
        }
      }
      // No messages in this category
      try {
        // If no entry matched, a placeholder dialog with the "wdtb-dldcn" title and empty content
        // and date replaces the detail; exceptions here are ignored.
        if (cards.size() == 0) {
          if (detailCard != null)
            detailCard.addAction(Actions.removeActor());
          detailCard = new InfoDialog("", Assets.localize("wdtb-dldcn"), "");
          detailCard.setPosition(670, 170);
          window.addActor(detailCard);
        }
      } catch (Exception ex) {

      }
    } catch (Exception e) {
      // An exception in the loop is only printed; the pane is still built from whatever cards were
      // added before it.
      e.printStackTrace();
    }

    // The 360×653 column sits left of the detail area: (288, 158) against the detail backdrop at x
    // 660.
    scrollPane = new ScrollPane(listTable, Assets.instance.skin);
    scrollPane.setZIndex(1);
    scrollPane.setWidth(360);
    scrollPane.setHeight(653);

    // rootTable is the same instance on each call and is added to the window again after being
    // cleared.
    rootTable.setPosition(288, 158);
    rootTable.setWidth(360);
    rootTable.setHeight(653);
    rootTable.add(scrollPane).expand().align(Align.top);
    window.addActor(rootTable);
  }

  /** The news reply (2039): the list is rebuilt while the panel is open. */
  public final void showNews(Vector<LetterResponse> items) {
    this.items = items;
    // With the window closed, the items are only stored and appear once a rebuild runs with the
    // window open.
    if (window != null) {
      rebuildList();
    }
  }

  /**
   * true opens the panel and false closes it. Both start by removing every PlainImageGroup from
   * the stage and every Window from the overlay stage. Closing needs an open window, since it
   * calls methods on it.
   */
  public final void setShown(boolean toogled) {
    for (Actor actor : stage.getActors()) {
      if (actor instanceof PlainImageGroup) {
        actor.setVisible(false);
        actor.addAction(Actions.removeActor(actor));
      }
    }
    for (Actor actor : overlayStage.getActors()) {
      if (actor instanceof Window) {
        overlayStage.getActors().removeValue(actor, true);
      }
    }
    
    // Open mail dialog
    if (toogled) {
      // Each open starts with a new card list and the first tab selected.
      this.cards = new ArrayList<>();
      this.tabIndex = 1;
      this.window = new Window("", Assets.instance.skin);
      this.backdrop = new PlainImageGroup();
      
      // The backdrop is offset to (-300, -100); a click on it hides the on-screen keyboard.
      this.backdrop.setPosition(-300, -100);
      this.backdrop.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          super.clicked(event, x, y);
          Gdx.input.setOnscreenKeyboardVisible(false);
        }
      });
      this.stage.addActor(this.backdrop);
      this.window.setWidth(1920);
      this.window.setHeight(1080);
      // The 1920×1080 window with the modal texture as background covers the whole design area.
      final Drawable modalBackgroundDrawable = new TextureRegionDrawable(Assets.instance.regions.modalRegion);
      this.window.setBackground(modalBackgroundDrawable);

      // Setup main content container for mail box
      Image appImg = new Image(Assets.ninePatch("poopup-bg"));
      appImg.setWidth(1480);
      appImg.setHeight(896);
      // Centred on the design size: with 1920×1080 this is 960 − 740 = 220 and 540 − 448 = 92.
      appImg.setPosition(GameConfig.designWidth / 2.0f - (appImg.getWidth() / 2.0f),
          GameConfig.designHeight / 2.0f - (appImg.getHeight() / 2.0f));
      this.window.addActor(appImg);

      Image appImg1 = new Image(Assets.ninePatch("inner-bg"));
      appImg1.setWidth(1400);
      appImg1.setHeight(700);
      appImg1.setPosition(GameConfig.designWidth / 2.0f - (appImg1.getWidth() / 2.0f),
          (GameConfig.designHeight / 2.0f - (appImg.getHeight() / 2.0f)) + 40);
      this.window.addActor(appImg1);

      // Setup close button of mail box
      Image cbtnNormal = ButtonFactory.createPressableImage("icon-close");
      // Closes through setShown(false), which also removes the backdrop and every overlay window.
      cbtnNormal.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          setShown(false);
        }
      });
      cbtnNormal.setPosition(1640, 925);

      this.window.addActor(cbtnNormal);

      // Setup tab group
      tbTab = new ImageToggle(new LabelButton(Assets.localize("tb-tb-tb"), "btn-usl", 1.4f, -1),
          new LabelButton(Assets.localize("tb-tb-tb"), "btn-sl", 1.4f, -1), true);
      // Each tab listener selects its own toggle, deselects the other two, sets tabIndex and
      // rebuilds. The toggles refer to one another, so all three must exist before any is clicked.
      tbTab.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          super.clicked(event, x, y);
          tbTab.setSelectedWidget(true);
          skTab.setSelectedWidget(false);
          hdTab.setSelectedWidget(false);
          tabIndex = 1;
          rebuildList();
        }
      });

      skTab = new ImageToggle(new LabelButton(Assets.localize("tb-tb-sk"), "btn-usl", 1.4f, -1),
          new LabelButton(Assets.localize("tb-tb-sk"), "btn-sl", 1.4f, -1), true);
      skTab.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          super.clicked(event, x, y);
          tbTab.setSelectedWidget(false);
          skTab.setSelectedWidget(true);
          hdTab.setSelectedWidget(false);
          tabIndex = 2;
          rebuildList();
        }
      });

      hdTab = new ImageToggle(new LabelButton(Assets.localize("ut-tb-hd"), "btn-usl", 1.4f, -1),
          new LabelButton(Assets.localize("ut-tb-hd"), "btn-sl", 1.4f, -1), true);
      hdTab.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          super.clicked(event, x, y);
          tbTab.setSelectedWidget(false);
          skTab.setSelectedWidget(false);
          hdTab.setSelectedWidget(true);
          tabIndex = 3;
          rebuildList();
        }
      });

      // Syncs the toggle states with tabIndex, which is always 1 at this point.
      switch (tabIndex) {
        case 1:
          tbTab.setSelectedWidget(true);
          skTab.setSelectedWidget(false);
          hdTab.setSelectedWidget(false);
          break;
        case 2:
          tbTab.setSelectedWidget(false);
          skTab.setSelectedWidget(true);
          hdTab.setSelectedWidget(false);
          break;
        case 3:
          tbTab.setSelectedWidget(false);
          skTab.setSelectedWidget(false);
          hdTab.setSelectedWidget(true);
          break;
      }

      // Add tab group to panel
      tbTab.setPosition(500, 845);
      skTab.setPosition(818, 845);
      hdTab.setPosition(1140, 845);

      this.window.addActor(tbTab);
      this.window.addActor(skTab);
      this.window.addActor(hdTab);

      // Backdrop for the detail dialogs, which are placed inside it at (670, 170).
      Image detailCardBackdrop = new Image(Assets.ninePatch("thongbao-bg3"));
      detailCardBackdrop.setWidth(980);
      detailCardBackdrop.setHeight(653);
      detailCardBackdrop.setPosition(660, 158);
      this.window.addActor(detailCardBackdrop);

      // The screen's shared spinner is moved into this window, centred horizontally at y 450 and
      // brought to the front before the request is sent.
      this.context.spinner.setPosition((GameConfig.designWidth / 2.0f) - (this.context.spinner.getWidth() / 2.0f), 450);
      this.window.addActor(this.context.spinner);
      this.context.spinner.setLoading(true);
      this.context.spinner.setVisible(true);
      this.context.spinner.toFront();
      BaseGame.sharedStore.send(RequestBuilder.buildServerListQuery());

      this.window = this.window;
      this.window.setVisible(true);
      this.overlayStage.addActor(this.window);
      // toogled is true in this branch, so the window is enabled. It grows from 0.8 to full scale
      // around its centre (960, 540) over 0.2 s with a swing-out overshoot.
      Touchable toggleTouchable = toogled ? Touchable.enabled : Touchable.disabled;
      Interpolation toggleTransitionTimingFn = Interpolation.swingOut;
      this.window.setOrigin(960, 540);
      this.window.setScale(0.8f);
      ScaleToAction action = Actions.scaleTo(1.0f, 1.0f, 0.2f, toggleTransitionTimingFn);
      this.window.addAction(Actions.sequence(Actions.touchable(toggleTouchable), action));
    } else {
      // The loop above has already taken the window off the overlay stage. Here its children and
      // actions are cleared and the reference dropped, so a later showNews only stores items.
      this.window.clear();
      this.window.clearChildren();
      this.window.clearActions();
      this.window = null;
      System.gc();
    }
  }
}
