/*
 * Shows a draggable leaderboard window with a coin/gold switch and a scrolling list of player
 * records. getInstance lazily builds one panel. Its constructor installs the drag listeners and
 * then calls buildUi to create and place the fixed actors. setRecords later fills the list with
 * one TaixiuRow per record, inside a fresh ScrollPane held in the reused recordTable. Each of the
 * coin and gold tabs is a pair of stacked images whose visibility is swapped by setCoinMode, or by
 * clicking the visible inactive image, which also sends a record request over NetworkClient. The
 * close button only detaches the panel, so its state remains for the next time it is added.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

import java.util.Vector;

import net.talrolor.core.Assets;
import net.brironor.core.GameState;
import net.brironor.response.MinigamePlayer;
import net.talrolor.core.network.client.NetworkClient;
import net.renvatec.request.RequestBuilder;

/**
 * Draggable leaderboard window kept as one shared instance. The close button removes it from its
 * parent and clears opened, but the window is not rebuilt.
 */
public final class TaixiuPanel extends Group {
    /**
     * Shared panel, created by the first getInstance call and kept after close, so the records and
     * coin/gold state are still there when the panel is shown again.
     */
    private static TaixiuPanel instance = null;
    /**
     * Pointer position in panel coordinates, saved on touch down; the drag listener subtracts it
     * from each drag position to get how far to move.
     */
    float touchX;
    float touchY;
    /**
     * Current list view; setRecords schedules the previous one for removal before it makes a new
     * one.
     */
    ScrollPane scrollPane;
    private Image background;
    private Image closeButton;
    private Image headerBackground;
    private Image headerLine1;
    private Image headerLine2;
    private Label title;
    private Image coinInactiveButton;
    private Image coinActiveButton;
    private Image goldInactiveButton;
    private Image goldActiveButton;
    /**
     * True while the coin tab is shown active; within this class only setCoinMode writes it.
     */
    public boolean coinMode = true;
    /**
     * Fixed 1340 by 570 holder placed at (300, 130) under the header; setRecords clears it and
     * puts the newest scroll pane in it.
     */
    private Table recordTable = new Table();
    /**
     * Cleared by the close button when the panel is detached.
     */
    public boolean opened = false;
    private Label rankLabel;
    private Label nameLabel;
    private Label amountLabel;

    /**
     * Get instance of TaixiuPanel
     * @return The instance of TaixiuPanel
     */
    public static TaixiuPanel getInstance() {
        if (instance == null) {
            instance = new TaixiuPanel();
        }
        return instance;
    }

    /**
     * Shows the given records in a scrolling table, replacing the previous list
     * @param record the record list will show to screen
     */
    public final void setRecords(Vector<MinigamePlayer> record) {
        // The old pane is removed by an action, so it leaves the scene on the next act rather than
        // at once; it is also cleared out of recordTable below.
        if (this.scrollPane != null) {
            this.scrollPane.addAction(Actions.removeActor());
        }
        Table table = new Table();
        table.setHeight(570.0f);
        table.defaults().expandX();
        // Rank and stripe come from the record's index: the third record (index 2) gets stripe 0
        // and shows rank 3. Because indexOf returns the first equal element, equal records get the
        // first one's index. An empty vector gives an empty pane.
        for (MinigamePlayer minigamePlayer : record) {
            table.add(new TaixiuRow(record.indexOf(minigamePlayer) % 2, record.indexOf(minigamePlayer), minigamePlayer.winMoney, minigamePlayer.username)).width(1340.0f).height(58.0f).align(2);
            table.row();
        }
        this.scrollPane = new ScrollPane(table, Assets.instance.skin);
        this.scrollPane.setZIndex(1);
        // Layout runs before the scroll percent is set so the pane knows its content size; 0 puts
        // the view at the top of the list.
        this.scrollPane.layout();
        this.scrollPane.setScrollPercentY(0.0f);
        this.scrollPane.setWidth(1340.0f);
        this.scrollPane.setHeight(570.0f);
        this.recordTable.setWidth(1340.0f);
        this.recordTable.setHeight(570.0f);
        this.recordTable.setPosition(300.0f, 130.0f);
        this.recordTable.clearChildren();
        // Align 2 is top in libGDX, so a short list sits at the top of the area.
        this.recordTable.add(this.scrollPane).expand().align(2);
        // Adding an actor that already has a parent moves it, so on repeat calls recordTable is
        // taken off and appended again, which draws it above the header actors.
        addActor(this.recordTable);
    }

    /**
     * Set coin mode for taixiu panel
     * @param betMode if true is bet coin else is bet gold
     */
    public final void setCoinMode(boolean betMode) {
        this.coinMode = betMode;
        // Each tab is two images at the same spot, and one image of each pair is visible; true
        // shows coin-active with gold-inactive, false shows coin-inactive with gold-active.
        if (this.coinMode) {
            this.coinInactiveButton.setVisible(false);
            this.coinActiveButton.setVisible(true);
            this.goldInactiveButton.setVisible(true);
            this.goldActiveButton.setVisible(false);
            return;
        }
        this.coinInactiveButton.setVisible(true);
        this.coinActiveButton.setVisible(false);
        this.goldInactiveButton.setVisible(false);
        this.goldActiveButton.setVisible(true);
    }

    public final void buildUi() {
        this.background = new Image(Assets.ninePatch("taixiu-bg"));
        this.background.setWidth(1630.0f);
        this.background.setHeight(1050.0f);
        addActor(this.background);
        this.closeButton = ButtonFactory.createPressableImage("icon-close");
        this.closeButton.addListener(new ClickListener() {
            public final void clicked(InputEvent inputEvent, float f, float f2) {
                // The action runs on this panel's next act and detaches it from its parent; the
                // panel keeps its actors and its position.
                TaixiuPanel.this.addAction(Actions.removeActor(TaixiuPanel.getInstance()));
                TaixiuPanel.getInstance().opened = false;
            }
        });
        this.title = new Label(Assets.localize("xh-tt"), Assets.instance.skin, "utm-avo-45-bold-white");
        this.headerBackground = new Image(Assets.ninePatch("taixiubg1"));
        this.headerLine1 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
        this.headerLine2 = new Image(Assets.instance.skin.getDrawable("taixiu-line"));
        this.rankLabel = new Label(Assets.localize("txxh-h"), Assets.instance.skin, "utm-avo-25bold-white");
        this.nameLabel = new Label(Assets.localize("txxh-tk"), Assets.instance.skin, "utm-avo-25bold-white");
        this.amountLabel = new Label(Assets.localize("txxh-ct"), Assets.instance.skin, "utm-avo-25bold-white");
        this.coinInactiveButton = new Image(Assets.instance.skin.getDrawable("taixiu-btn-coin2"));
        // Only the inactive images get listeners, so clicking the visible inactive tab switches
        // modes, and clicking the active one does nothing.
        this.coinInactiveButton.addListener(new ClickListener() {
            public final void clicked(InputEvent inputEvent, float f, float f2) {
                super.clicked(inputEvent, f, f2);
                TaixiuPanel.this.coinInactiveButton.setVisible(false);
                TaixiuPanel.this.coinActiveButton.setVisible(true);
                TaixiuPanel.this.goldInactiveButton.setVisible(true);
                TaixiuPanel.this.goldActiveButton.setVisible(false);
                // Asks the server for the record list; the coin tab passes 1 as the fourth
                // argument and the gold tab passes 2, and the other arguments are the same in
                // both.
                NetworkClient.send(RequestBuilder.buildBetRecord(8, 0, 0L, 1, 0L, 0));
            }
        });
        this.coinActiveButton = new Image(Assets.instance.skin.getDrawable("taixiu-btn-coin1"));
        this.goldInactiveButton = new Image(Assets.instance.skin.getDrawable("taixiu-btn-gold2"));
        this.goldInactiveButton.addListener(new ClickListener() {
            public final void clicked(InputEvent inputEvent, float f, float f2) {
                super.clicked(inputEvent, f, f2);
                TaixiuPanel.this.coinInactiveButton.setVisible(true);
                TaixiuPanel.this.coinActiveButton.setVisible(false);
                TaixiuPanel.this.goldInactiveButton.setVisible(false);
                TaixiuPanel.this.goldActiveButton.setVisible(true);
                NetworkClient.send(RequestBuilder.buildBetRecord(8, 0, 0L, 2, 0L, 0));
            }
        });
        this.goldActiveButton = new Image(Assets.instance.skin.getDrawable("taixiu-btn-gold1"));
        // Start with coin active and gold inactive, which matches the initial coinMode of true.
        this.coinInactiveButton.setVisible(false);
        this.goldActiveButton.setVisible(false);
        this.headerBackground.setWidth(1340.0f);
        this.headerBackground.setHeight(90.0f);
        this.headerLine1.setHeight(88.0f);
        this.headerLine2.setHeight(88.0f);
        // The background is placed at (150, -50) and is 1630 by 1050, so it reaches below the
        // panel's origin; the header, labels and list are placed inside it.
        this.background.setPosition(150.0f, -50.0f);
        this.title.setPosition(800.0f, 820.0f);
        this.closeButton.setPosition(1625.0f, 855.0f);
        this.headerBackground.setPosition(300.0f, 700.0f);
        this.headerLine1.setPosition(620.0f, 700.0f);
        this.headerLine2.setPosition(1110.0f, 700.0f);
        this.rankLabel.setPosition(410.0f, 725.0f);
        this.nameLabel.setPosition(760.0f, 725.0f);
        this.amountLabel.setPosition(1280.0f, 725.0f);
        this.coinInactiveButton.setPosition(1170.0f, 810.0f);
        this.coinActiveButton.setPosition(1170.0f, 810.0f);
        this.goldInactiveButton.setPosition(1400.0f, 810.0f);
        this.goldActiveButton.setPosition(1400.0f, 810.0f);
        this.title.setFontScale(1.3f);
        this.rankLabel.setFontScale(1.3f);
        this.nameLabel.setFontScale(1.3f);
        this.amountLabel.setFontScale(1.3f);
        this.rankLabel.setWidth(200.0f);
        this.nameLabel.setWidth(300.0f);
        this.amountLabel.setWidth(300.0f);
        // Align 8 is left in libGDX, so each header text starts at its label's x.
        this.rankLabel.setAlignment(8);
        this.nameLabel.setAlignment(8);
        this.amountLabel.setAlignment(8);
        addActor(this.closeButton);
        addActor(this.title);
        addActor(this.headerBackground);
        addActor(this.headerLine1);
        addActor(this.headerLine2);
        addActor(this.rankLabel);
        addActor(this.nameLabel);
        addActor(this.amountLabel);
        // The coin/gold switch is only offered in currency mode 1
        if (GameState.currencyMode == 1) {
            addActor(this.coinActiveButton);
            addActor(this.coinInactiveButton);
            addActor(this.goldActiveButton);
            addActor(this.goldInactiveButton);
        }
    }

    protected TaixiuPanel() {
        // Stores where the press landed so the drag listener can keep that point under the
        // pointer.
        addListener(new InputListener() {
            public final boolean touchDown(InputEvent inputEvent, float f, float f2, int i, int i2) {
                TaixiuPanel.this.touchX = f;
                TaixiuPanel.this.touchY = f2;
                return super.touchDown(inputEvent, f, f2, i, i2);
            }
        });
        addListener(new DragListener() {
            public final void drag(InputEvent inputEvent, float f, float f2, int i) {
                // Move by the pointer's offset from the grab point: grabbed at (100, 50) and
                // reported at (130, 40), the panel moves by (30, -10), which brings the grab point
                // back under the pointer.
                TaixiuPanel.this.setOrigin(1);
                TaixiuPanel.this.moveBy(f - TaixiuPanel.this.touchX, f2 - TaixiuPanel.this.touchY);
            }
        });
        // buildUi runs once here; calling it again would add a second set of actors on top of the
        // first.
        buildUi();
    }
}
