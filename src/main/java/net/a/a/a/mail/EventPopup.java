/*
 * Builds and tears down a full-screen scene2d popup that lists events as wide slots in a
 * horizontal scroll pane, with a row of title tabs above it. setShown(true) clears older popups,
 * builds the window, its chrome and the empty-list image, sends an event query through
 * BaseGame.sharedStore and plays a scale-in animation. showEvents then fills the two scroll panes
 * from a Vector of Event. It relies on the lists, window and emptyImage that setShown(true)
 * creates, so it must run after that call. The back button switches from a detail view back to the
 * list, and setShown(false) clears the window and drops it.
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
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.renvatec.request.RequestBuilder;
import net.brironor.response.Event;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.DescriptionPanel;
import net.brironor.ui.ImageToggle;
import net.brironor.ui.ListSlot;
import net.brironor.ui.PlainImageGroup;

public final class EventPopup {

    /**
     * Recreated on every setShown(true) and set to null by setShown(false), so code holding it
     * must not outlive the popup.
     */
    public Window window;
    Image innerBackground;
    Image divider;
    Image backButton;
    Image emptyImage;

    public ScrollPane eventScroll;
    public ScrollPane detailScroll;
    public Table contentTable;
    public Table listTable;
    public ArrayList<ListSlot> eventItems;
    public ArrayList<ImageToggle> tabs;
    public ImageToggle selectedTab;

    float scrollStartX;
    float scrollEndX;

    DescriptionPanel detailView;

    private PlainImageGroup backdrop;
    private Label titleLabel;
    private Stage stage;
    private BaseGame game;
    private Stage overlayStage;

    /**
     * Only stores the two stages and the game; no actors or lists exist until setShown(true).
     */
    public EventPopup(Stage stage, Stage overlayStage, BaseGame game) {
        super();
        this.stage = stage;
        this.game = game;
        this.overlayStage = overlayStage;
    }

    /**
     * The event list (reply 2013): one slot per event side by side in eventScroll, and a tab per
     * event in detailScroll. A tab scrolls to its event, a tap on a slot opens its detail
     * (OpenEventListener) and a swipe snaps to the nearest event (EventScrollSnapListener). With no events the
     * empty image stays.
     */
    public final void showEvents(Vector<Event> events) {
        // Both panes are created together, so checking one is enough to remove the pair left by an
        // earlier call before rebuilding.
        if (eventScroll != null) {
            eventScroll.remove();
            detailScroll.remove();
        }
        eventItems.clear();
        tabs.clear();
        listTable = new Table();
        contentTable = new Table();
        for (Event item : events) {
            // The first argument is the text after the last slash of the image path, so
            // "a/b/c.png" gives "c.png". A path without a slash gives lastIndexOf -1, so the whole
            // string is used.
            final ListSlot slot = new ListSlot(item.image.substring(item.image.lastIndexOf('/') + 1), item.image,
                    item.title, item.content);
            slot.slotIndex = eventItems.size();
            // Spreads slots evenly over the scroll range, so three events get 0, 0.5 and 1. With
            // one event the ratio is 0, which avoids a 0/0 division.
            slot.ratio = events.size() < 2 ? 0f : slot.slotIndex / (float) (events.size() - 1);
            slot.addListener(new OpenEventListener(this, slot));
            eventItems.add(slot);
            listTable.add(slot).size(1398f, 615f);

            final ImageToggle tab = new ImageToggle("btn-usl", "btn-sl");
            Label name = new Label(item.title, Assets.instance.skin, "utm-avo-25bold-white");
            name.setAlignment(Align.center);
            name.setSize(260f, 85f);
            name.setTouchable(Touchable.disabled);
            tab.addActor(name);
            // Only the first tab starts selected, because tabs is empty just for the first event.
            tab.setSelectedImage(tabs.isEmpty());
            tab.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Scrolls the list to this tab's slot and then marks only this tab as
                    // selected.
                    eventScroll.setScrollPercentX(slot.ratio);
                    for (ImageToggle other : tabs) {
                        other.setSelectedImage(other == tab);
                    }
                }
            });
            tabs.add(tab);
            contentTable.add(tab).size(260f, 85f).padRight(10f);
        }
        // Shown only when the event list was empty.
        emptyImage.setVisible(eventItems.isEmpty());
        eventScroll = new ScrollPane(listTable, Assets.instance.skin);
        eventScroll.setBounds(261f, 100f, 1398f, 615f);
        eventScroll.addListener(new EventScrollSnapListener(this));
        window.addActor(eventScroll);
        detailScroll = new ScrollPane(contentTable, Assets.instance.skin);
        // Sits just above the list pane, which ends at 100 + 615 = 715, leaving a 10-pixel gap.
        detailScroll.setBounds(261f, 725f, 1398f, 85f);
        window.addActor(detailScroll);
    }

    public final void setShown(boolean shown) {

        // Before any show or hide, hides every PlainImageGroup on the main stage at once and
        // queues its removal. This is how backdrops left by earlier popups go away.
        for (Actor actor : stage.getActors()) {
            if (actor instanceof PlainImageGroup) {
                actor.setVisible(false);
                actor.addAction(Actions.removeActor(actor));
            }
        }
        // Also drops every Window from the overlay stage, not only this popup's window.
        for (Actor actor : overlayStage.getActors()) {
            if (actor instanceof Window) {
                overlayStage.getActors().removeValue(actor, true);
            }
        }

        if (shown) {

            // Fresh lists for each show, so showEvents never sees slots or tabs from an earlier
            // popup.
            eventItems = new ArrayList<>();
            tabs = new ArrayList<>();
            window = new Window("", Assets.instance.skin);
            backdrop = new PlainImageGroup();
            backdrop.setPosition(-300, -100);
            // Tapping the backdrop hides the on-screen keyboard.
            backdrop.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
            });
            stage.addActor(backdrop);

            window.setWidth(1920f);
            window.setHeight(1080f);
            window.setBackground(new TextureRegionDrawable(Assets.instance.regions.overlay));

            Image background = new Image(Assets.ninePatch("poopup-bg"));
            background.setWidth(1480f);
            background.setHeight(896f);
            // Centres the 1480x896 panel on the design resolution, for example x = (designWidth -
            // 1480) / 2.
            background.setPosition(GameConfig.designWidth / 2f - (background.getWidth()) / 2, GameConfig.designHeight / 2f - background.getHeight() / 2);
            window.addActor(background);

            innerBackground = new Image(Assets.ninePatch("inner-bg"));
            innerBackground.setWidth(1400f);
            innerBackground.setHeight(700f);

            // Centred horizontally, with its bottom 40 pixels above the outer panel's bottom. It
            // stays hidden until a detail view replaces the list.
            innerBackground.setPosition(GameConfig.designWidth / 2f - (innerBackground.getWidth()) / 2, GameConfig.designHeight / 2f - background.getHeight() / 2 + 40f);

            window.addActor(innerBackground);

            titleLabel = new Label(Assets.localize("tb-tb-sk"), Assets.instance.skin, "utm-avo-45-bold-white", new Color(0xFBF825FF));
            innerBackground.setVisible(false);
            titleLabel.setFontScale(1.3f);
            titleLabel.setWidth(300);
            titleLabel.setAlignment(Align.center);
            titleLabel.setPosition(GameConfig.designWidth / 2f - (titleLabel.getWidth()) / 2, 870);
            window.addActor(titleLabel);

            divider = new Image(Assets.ninePatch("line-sukien"));
            divider.setWidth(1470.f);
            divider.setHeight(3);
            divider.setPosition(GameConfig.designWidth / 2f - (divider.getWidth()) / 2, 815f);
            window.addActor(divider);

            Image closeButton = ButtonFactory.createPressableImage("icon-close");
            closeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Reuses the hide path, which clears the window and drops it after the removal
                    // loops.
                    setShown(false);
                }
            });
            closeButton.setPosition(1920f - 280f, 925f);
            window.addActor(closeButton);

            backButton = new Image(Assets.instance.skin.getDrawable("homthu-btn-quaylai"));
            backButton.setPosition(255f, 845f);

            window.addActor(backButton);
            // Undoes the detail view: shows the list, tabs and divider again, hides the inner
            // background and itself, and removes detailView if one was opened.
            backButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    backButton.setOrigin(Align.center);
                    backButton.setVisible(false);
                    eventScroll.setVisible(true);
                    detailScroll.setVisible(true);
                    divider.setVisible(true);
                    innerBackground.setVisible(false);
                    if (detailView != null) {
                        detailView.addAction(Actions.removeActor());
                    }
                }
            });
            backButton.setVisible(false);

            emptyImage = ButtonFactory.createPressableImage("img-empty");
            emptyImage.setPosition(846f, 417f);
            window.addActor(emptyImage);

            // Sends the event query as soon as the popup is built.
            BaseGame.sharedStore.send(RequestBuilder.buildEventQuery());

            this.window = window;
            this.window.setVisible(true);

            overlayStage.addActor(window);

            // This branch only runs when shown is true, so the window becomes touchable before it
            // scales.
            Touchable touchable = shown ? Touchable.enabled : Touchable.disabled;
            Interpolation interpolation = Interpolation.swingOut;

            // The origin is the centre of the 1920x1080 window, so it grows from 0.8 to full size
            // around the screen centre over 0.2 seconds with a swing-out ease.
            window.setOrigin(960f, 540f);
            window.setScale(0.8f);
            ScaleToAction scaleAction = Actions.scaleTo(1, 1, 0.2f, interpolation);
            window.addAction(Actions.sequence(Actions.touchable(touchable), scaleAction));

        } else {
            // Expects a window from an earlier setShown(true); the removal loops above have
            // already taken it off the overlay stage.
            window.clear();
            window.clearChildren();
            window.clearActions();
            window = null;
            System.gc();
        }
    }
}
