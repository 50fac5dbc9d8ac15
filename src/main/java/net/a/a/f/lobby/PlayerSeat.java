/*
 * Draws one player's seat in a card-game room as a scene2d Group. The short constructor makes an
 * empty seat whose click shows a toast on the stage. The long constructor builds the avatar, name,
 * money and a stack of hidden result, status and special-hand images. Game code then switches
 * those overlays through the show and set methods, which fade an image in by resetting its alpha
 * to 0 before adding an alpha action. The empty flag and the null checks make the result, clock
 * and overlay methods do nothing on empty seats, whose overlay fields stay null.
 */
package net.a.a.f.lobby;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.brironor.app.ui.toast.ToastMessage;
import net.brironor.ui.AvatarWidget;
import net.brironor.ui.CountdownClock;
import net.brironor.ui.DynamicLabel;
import net.brironor.ui.InfoPopup;
import net.brironor.ui.ParticleBurst;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.talrolor.core.GameConfig;
import net.talrolor.core.Assets;
import net.renvatec.request.PlayerData;

/**
 * Hien thi mot vi tri nguoi choi trong lobby/phong choi.
 */
public class PlayerSeat extends Group {
    /**
     * Seat slot index, set by both constructors.
     */
    public int seatIndex;
    public boolean active = false;
    public boolean isBot;
    /**
     * Set only by the invite constructor; while it is true, showResult, setCardState and
     * updateCard do nothing.
     */
    public boolean empty = false;
    /**
     * Compared with GameState.account.uid to tell the local player's seat from the others, and
     * used on click to look the player up in GameState.session.
     */
    public long playerId;
    public int state = 0;
    /**
     * Raw balance behind moneyLabel; addMoney changes it, while refreshMoney only redraws it after
     * callers assign it directly.
     */
    public long money = 0L;
    public int seatFlag = 0;
    public String displayName = "";
	public long timestamp;

    protected InfoPopup profilePopup;
    protected DynamicLabel moneyLabel;
    protected Image cupImage;
    protected Image lightWinImage;
    protected Image loseImage;
    protected Image loseBgImage;
    protected Image ownerIcon;
    protected Image outButton;
    protected Image statusImage;
    protected Image waitingImage;
    protected ParticleBurst effectLayer;
    protected Image pairImage;
    protected Image doublePairImage;
    protected Image fourOfKindImage;
    protected Image tripleImage;
    protected Image straightImage;
    /**
     * Holds a CountdownClock, not cards; it is null on empty seats, so every method that touches
     * it checks for null first.
     */
    protected CountdownClock cardGroup;
    /**
     * Rank and frame come from GameState.account for the local player and from PlayerData for
     * others; both go to the profile popup on click.
     */
    protected int rank = 0;
    protected int avatarFrame = 0;
    /**
     * Set only for the local player, from the account balance truncated to int; it stays 0 for
     * everyone else.
     */
    protected int fee = 0;
    /**
     * The constructor stores the group's build-time position plus 2 in these.
     */
    protected float baseX;
    protected float baseY;

    /**
     * Builds an empty seat that shows only an invite image, so moneyLabel, cardGroup and every
     * overlay stay null. The toast is added to the stage rather than to the seat, so it sits in
     * stage coordinates and does not move with the seat.
     */
    public PlayerSeat(int seatIndex, final Stage stage) {
        /* Ghế trống — hiển thị nút "mời" */
        Image inviteBtn = new Image(Assets.instance.skin.getDrawable("invite-friend"));
        // The group is still at its default origin here, so the image sits at the seat's own
        // (0,0).
        inviteBtn.setPosition(getX(), getY());
        addActor(inviteBtn);
        this.seatIndex = seatIndex;
        empty = true;
        addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                // The listener only builds and shows this toast.
                ToastMessage toast = new ToastMessage("Lời mời của bạn đã được gửi đi.");
                toast.setOrigin(1);
                // Centers the toast on the design width, e.g. designWidth 1280 and a 400-wide
                // toast give x = 640 - 200 = 440.
                toast.setPosition(GameConfig.designWidth / 2.0F - toast.getWidth() / 2.0F, 500.0F);
                // sizeTo without a duration squashes the height to 75% at once. The toast then
                // bounces back to full height in 0.2 s, stays for 3 s and removes itself.
                toast.addAction(Actions.sequence(Actions.sizeTo(toast.getWidth(), toast.getHeight() * 0.75F),
                        Actions.sizeTo(toast.getWidth(), toast.getHeight(), 0.2F, Interpolation.bounceOut),
                        Actions.delay(3.0F), Actions.removeActor()));
                stage.addActor(toast);
            }
        });
    }

    /**
     * data must be non-null even for the local player, because the bot flag and the avatar are
     * always read from it. Every child position is taken from getX()/getY() while the group is
     * still at its origin, so each one becomes a fixed offset in group coordinates, most of them
     * centered on (80,80).
     */
    public PlayerSeat(long playerId, int seatIndex, String displayName, long money,
                      OrthographicCamera hudCamera, PlayerData data) {
        this.displayName = displayName;
        this.playerId = playerId;
        this.seatIndex = seatIndex;

        this.effectLayer = new ParticleBurst();

        // The clock's total starts at GameState.defaultTurnTime; setCardState replaces it on each
        // turn.
        cardGroup = new CountdownClock(hudCamera);
        cardGroup.total = GameState.defaultTurnTime;
        this.money = money;

        /* Lay thong tin rank va avatar frame */
        if (playerId == GameState.account.uid) {
            rank = GameState.account.rank;
            fee = (int) GameState.account.balance;
            avatarFrame = GameState.account.avatarFrame;
        } else {
            rank = data.rank;
            avatarFrame = data.frame;
        }
        isBot = data.bot;

        AvatarWidget avatar = new AvatarWidget(data.avatar, 168, 168, 1, rank, 1f);
        baseX = getX() + 2;
        baseY = getY() + 2;
        avatar.setPosition(getX() + 80.0F, getY() + 80.0F);
        addActor(avatar);

        /* Ten — gioi han 10 ky tu */
        String displayName2 = displayName;
        // A name over 10 characters keeps its first 10 plus "..", so a 14-character name becomes
        // 12 characters. A name of exactly 10 characters, or a null one, is left as it is.
        if (displayName2 != null && displayName2.length() > 10) {
            displayName2 = displayName2.substring(0, 10) + "..";
        }
        Label nameLabel = new Label(displayName2, Assets.instance.skin, "utm-avo-25bold-white");

        /* Hien thi tien, tren 1 trieu dung dinh dang khac */
        String displayMoney = this.money > 1000000L ?
                CardUtils.formatShort(this.money, 1) : CardUtils.formatShort(this.money, 0);
        // Balances above 1,000,000 pass 1 as formatShort's second argument and all others pass 0,
        // so exactly 1,000,000 takes the 0 branch. refreshMoney and addMoney repeat this rule, so
        // all three must change together.
        moneyLabel = new DynamicLabel(displayMoney, Assets.instance.skin, "utm-avo-bold2292");

        // Centers the name horizontally on x 80, e.g. a 60-wide label starts at 50, and places it
        // 155 above the origin.
        nameLabel.setPosition(80.0F - nameLabel.getWidth() / 2.0F, getY() + 155.0F);
        moneyLabel.setPosition(getX() + 40.0F, getY() - 32.0F);

        /* Khung tien — hai kieu tuy theo co cau hinh */
        Image moneyFrame;
        // When GameState.coinMode is set, the coin background is used at its own size. Otherwise
        // user-info is forced to 200 by 60 at a different offset.
        if (GameState.coinMode) {
            moneyFrame = new Image(Assets.instance.skin.getDrawable("poker-coin-bg"));
            moneyFrame.setPosition(getX() - 21.0F, getY() - 52.0F);
        } else {
            moneyFrame = new Image(Assets.instance.skin.getDrawable("user-info"));
            moneyFrame.setWidth(200.0F);
            moneyFrame.setHeight(60.0F);
            moneyFrame.setPosition(getX() - 18.0F, getY() - 44.0F);
        }

        /* Hieu ung thang */
        cupImage = new Image(Assets.instance.skin, "thang-cup");
        // Origin alignment 1 is libGDX Align.center, so the 0.4 scale shrinks the cup around its
        // middle rather than its corner.
        cupImage.setOrigin(1);
        cupImage.setScale(0.4F);
        lightWinImage = new Image(Assets.instance.skin, "light-win");

        /* Hieu ung thua */
        loseImage = new Image(Assets.instance.skin, "poker-losw");
        loseBgImage = new Image(Assets.instance.skin, "thua-end-game-bg");
        loseBgImage.setScale(0.5F);

        /**
         * Vị trí các Image hiệu ứng.
         * Tất cả các Image sẽ được add vào Group nên vị trí tính theo tọa độ
         * Group, không phải tuyệt đối Stage
         */
        cupImage.setPosition(-80.0F, -85.0F);
        // The group has no size yet, so getWidth and getHeight are 0 and this centers the light on
        // (80,80) like the other overlays.
        lightWinImage.setPosition(getWidth() - lightWinImage.getWidth() / 2.0F + 80.0F,
                getHeight() - lightWinImage.getHeight() / 2.0F + 80.0F);
        lightWinImage.setOrigin(1);
        loseImage.setPosition(getX() + 18.0F, getY() + 43.0F);
        // Centers the background on (80,80); a 200-wide image gets x = 0 - 100 + 80 = -20.
        loseBgImage.setPosition(getX() - loseBgImage.getWidth() / 2.0F + 80.0F,
                getY() - loseBgImage.getHeight() / 2.0F + 80.0F);

        /* Chu phong */
        ownerIcon = new Image(Assets.instance.skin.getDrawable("icon-game-owner"));
        ownerIcon.setPosition(getX(), getY() + 100.0F);

        /* Dau dang ky roi ban */
        outButton = new Image(Assets.instance.skin.getDrawable("register-out-game"));
        outButton.setPosition(getX() + 100.0F, getY());

        /* Cac trang thai overlay */
        statusImage = new Image(Assets.instance.skin.getDrawable("status-boluot"));
        statusImage.setPosition(getX() - statusImage.getWidth() / 2.0F + 80.0F,
                getY() - statusImage.getHeight() / 2.0F + 80.0F);
        waitingImage = new Image(Assets.instance.skin.getDrawable("waitting-player"));
        waitingImage.setPosition(getX() - waitingImage.getWidth() / 2.0F + 80.0F,
                getY() - waitingImage.getHeight() / 2.0F + 80.0F);

        /* Bai dac biet */
        pairImage = new Image(Assets.instance.skin.getDrawable("nam-doi-thong"));
        // These four images are first centered using statusImage's size, but the block below moves
        // them again; only tripleImage keeps a centered spot based on its own size.
        pairImage.setPosition(getX() - statusImage.getWidth() / 2.0F + 80.0F,
                getY() - statusImage.getHeight() / 2.0F + 80.0F);
        doublePairImage = new Image(Assets.instance.skin.getDrawable("sau-doi-thong"));
        doublePairImage.setPosition(getX() - statusImage.getWidth() / 2.0F + 80.0F,
                getY() - statusImage.getHeight() / 2.0F + 80.0F);
        fourOfKindImage = new Image(Assets.instance.skin.getDrawable("tu-quy-hai"));
        fourOfKindImage.setPosition(getX() - statusImage.getWidth() / 2.0F + 80.0F,
                getY() - statusImage.getHeight() / 2.0F + 80.0F);
        tripleImage = new Image(Assets.instance.skin.getDrawable("tienlen-tuquy-ba"));
        tripleImage.setPosition(getX() - tripleImage.getWidth() / 2.0F + 80.0F,
                getY() - tripleImage.getHeight() / 2.0F + 80.0F);
        straightImage = new Image(Assets.instance.skin.getDrawable("sanh-rong"));
        straightImage.setPosition(getX() - statusImage.getWidth() / 2.0F + 80.0F,
                getY() - statusImage.getHeight() / 2.0F + 80.0F);

        /* Vi tri bai dac biet tinh tu seat position */
        pairImage.setPosition(getX() - 57.0F, getY() / 2.0F - 10.0F);
        doublePairImage.setPosition(getX() - 57.0F, getY() / 2.0F - 10.0F);
        fourOfKindImage.setPosition(getX() - 57.0F, getY() / 2.0F - 10.0F);
        straightImage.setPosition(getX() - 57.0F, getY() / 2.0F - 10.0F);

        /* An het ban dau */
        straightImage.setVisible(false);
        fourOfKindImage.setVisible(false);
        tripleImage.setVisible(false);
        doublePairImage.setVisible(false);
        pairImage.setVisible(false);
        ownerIcon.setVisible(false);
        outButton.setVisible(false);
        statusImage.setVisible(false);
        waitingImage.setVisible(false);
        cupImage.setVisible(false);
        lightWinImage.setVisible(false);
        loseImage.setVisible(false);

        // With a centered origin, the 0.5 scale set earlier shrinks the background around its
        // middle, so it stays centered on (80,80).
        loseBgImage.setOrigin(1);
        loseBgImage.setVisible(false);
        // Add order is draw order. The money frame is drawn first, under the labels, and the owner
        // icon and out marker are drawn last, over the clock, the special-hand images and the
        // result effects.
        addActor(moneyFrame);
        addActor(nameLabel);
        addActor(moneyLabel);
        addActor(effectLayer);
        addActor(statusImage);
        addActor(waitingImage);
        addActor(loseBgImage);
        addActor(lightWinImage);
        addActor(cupImage);
        addActor(loseImage);
        addActor(straightImage);
        addActor(fourOfKindImage);
        addActor(tripleImage);
        addActor(doublePairImage);
        addActor(pairImage);
        addActor(cardGroup);
        addActor(outButton);
        addActor(ownerIcon);

        /* Click vao seat -> hien profile popup */
        if (GameState.gameMode != 1) {
            addListener(createSeatClickListener());
        } else {
            avatar.addListener(createSeatClickListener());
        }
    }

    /**
     * The player is looked up in GameState.session at click time; if the player is not found,
     * nothing happens. The player's current money is passed as both the first and the second
     * argument of showProfile.
     */
    private ClickListener createSeatClickListener() {
        return new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                if (GameState.session.findPlayer(PlayerSeat.this.playerId) != null) {
                    long t = GameState.session.findPlayer(PlayerSeat.this.playerId).money;
                    PlayerSeat.this.showProfile(t, t, PlayerSeat.this.rank, PlayerSeat.this.avatarFrame);
                }
            }
        };
    }

    /**
     * Cập nhật hiển thị tiền trên seat.
     */
    public final void refreshMoney() {
        if (this.moneyLabel != null) {
            String text = this.money > 1000000L ?
                    CardUtils.formatShort(this.money, 1) : CardUtils.formatShort(this.money, 0);
            this.moneyLabel.setDisplayText(text);
        }
    }

    /**
     * Hien thi ket qua voi hieu ung.
     *
     * @param result 0=thang, 1=thua, 2=chi hien nen thua
     */
    public void showResult(int result) {
        // Empty seats ignore results. On other seats the clock is stopped first through
        // updateCard(false), whatever the code is, even one outside 0 to 2.
        if (!this.empty) {
            this.updateCard(false);

            if (result == 0) {
                // An image that is hidden is reset to alpha 0 before it is shown, so it fades in
                // rather than popping up; an image already visible keeps its alpha.
                if (!this.cupImage.isVisible()) {
                    this.cupImage.getColor().a = 0.0F;
                    this.cupImage.setVisible(true);
                    this.lightWinImage.getColor().a = 0.0F;
                    this.lightWinImage.setVisible(true);
                }
                // The cup fades in over 1 s, holds for 6 s and fades out over 1 s. The light fades
                // in over 0.5 s, spins to 1000 degrees over 7 s and fades out over 0.5 s, so both
                // effects last 8 s. Afterward both images stay visible at alpha 0.
                this.cupImage.addAction(Actions.sequence(Actions.alpha(1.0F, 1.0F), Actions.delay(6.0F), Actions.alpha(0.0F, 1.0F)));
                this.lightWinImage.addAction(Actions.sequence(Actions.alpha(1.0F, 0.5F), Actions.rotateTo(1000.0F, 7.0F), Actions.alpha(0.0F, 0.5F)));
            }

            if (result == 1) {
                if (!this.loseImage.isVisible()) {
                    this.loseImage.getColor().a = 0.0F;
                    this.loseImage.setVisible(true);
                    this.loseBgImage.getColor().a = 0.0F;
                    this.loseBgImage.setVisible(true);
                }
                this.loseImage.addAction(Actions.sequence(Actions.alpha(1.0F, 1.0F), Actions.delay(6.0F), Actions.alpha(0.0F, 1.0F)));
                // Uses the same timings as the win effect, with the background spinning like the
                // win light.
                this.loseBgImage.addAction(Actions.sequence(Actions.alpha(1.0F, 0.5F), Actions.rotateTo(1000.0F, 7.0F), Actions.alpha(0.0F, 0.5F)));
            }

            // Code 2 runs only the spinning background, without the lose image.
            if (result == 2) {
                if (!this.loseBgImage.isVisible()) {
                    this.loseBgImage.getColor().a = 0.0F;
                    this.loseBgImage.setVisible(true);
                }
                this.loseBgImage.addAction(Actions.sequence(Actions.alpha(1.0F, 0.5F), Actions.rotateTo(1000.0F, 7.0F), Actions.alpha(0.0F, 0.5F)));
            }
        }
    }

    /**
     * Hien thi profile popup khi click vao seat.
     */
    public final void showProfile(long accountId, long userId, int rank, int frameId) {
        // Opens only when no popup is showing and the seat is not the local player's. Each call
        // creates a new InfoPopup as a child of the seat, so its position is relative to the seat.
        if ((this.profilePopup == null || !this.profilePopup.isVisible())
                && this.playerId != GameState.account.uid) {
            // Seats right of x 700 put the popup 500 to the left; other seats put it 120 to the
            // right. A seat above y 700 then gets another new popup at the right-hand spot, which
            // replaces the one just made before it is added.
            if (this.getX() > 700.0F) {
                this.profilePopup = new InfoPopup(this.displayName, accountId, userId, rank, frameId);
                this.profilePopup.setPosition(-500.0F, -200.0F);
            } else {
                this.profilePopup = new InfoPopup(this.displayName, accountId, userId, rank, frameId);
                this.profilePopup.setPosition(120.0F, -200.0F);
            }

            if (this.getY() > 700.0F) {
                this.profilePopup = new InfoPopup(this.displayName, accountId, userId, rank, frameId);
                this.profilePopup.setPosition(120.0F, -200.0F);
            }

            this.profilePopup.setVisible(true);
            this.addActor(this.profilePopup);
            // Raises the whole seat above its sibling seats so the popup is drawn on top of them.
            this.toFront();
        }
    }

    /**
     * Bat/tat dong ho dem nguoc cua nguoi choi.
     *
     * @param open  true=bat, false=tat
     * @param turnTime thoi gian luot
     */
    public final void setCardState(boolean open, int turnTime) {
        // turnTime becomes the clock's total before it is started or stopped; empty seats and
        // seats without a clock ignore the call.
        if (!this.empty && this.cardGroup != null) {
            this.cardGroup.total = turnTime;
            this.cardGroup.setRunning(open);
        }
    }

    public final void hideProfile() {
        // This only hides the popup; it stays a child of the seat, and the next showProfile adds a
        // new one.
        if (this.profilePopup != null) {
            this.profilePopup.setVisible(false);
        }
    }

    public final void addMoney(long amount) {
        // On a seat without a money label, such as an empty seat, the amount is dropped and money
        // does not change. For example, 950,000 plus 100,000 gives 1,050,000, which moves the text
        // into the formatShort(..., 1) branch.
        if (this.moneyLabel != null) {
            this.money += amount;
            String text = this.money > 1000000L ?
                    CardUtils.formatShort(this.money, 1) : CardUtils.formatShort(this.money, 0);
            this.moneyLabel.setDisplayText(text);
        }
    }

    public void updateCard(boolean run) {
        // A stop always goes through, while a start is skipped if the clock is already running, so
        // a repeated start does not restart it.
        if (!this.empty && this.cardGroup != null && (!this.cardGroup.running || !run)) {
            this.cardGroup.setRunning(run);
        }
    }

    public final void setStatusVisible(boolean visible) {
        if (this.statusImage != null) {
            if (visible) {
                if (!this.statusImage.isVisible()) {
                    this.statusImage.getColor().a = 0.0F;
                    this.statusImage.setVisible(true);
                }
                this.statusImage.addAction(Actions.sequence(Actions.alpha(1.0F, 1.0F)));
            } else {
                // When hiding, the image becomes invisible at once; the queued 1 s fade only
                // leaves its alpha at 0 for the next show.
                if (!this.statusImage.isVisible()) {
                    this.statusImage.getColor().a = 0.0F;
                    this.statusImage.setVisible(true);
                }
                this.statusImage.setVisible(false);
                this.statusImage.addAction(Actions.sequence(Actions.alpha(0.0F, 1.0F)));
            }
        }
    }

    public final void setWaitingVisible(boolean visible) {
        if (this.waitingImage != null) {
            if (visible) {
                if (!this.waitingImage.isVisible()) {
                    this.waitingImage.getColor().a = 0.0F;
                    this.waitingImage.setVisible(true);
                }
                this.waitingImage.addAction(Actions.sequence(Actions.alpha(1.0F, 1.0F)));
            } else {
                if (!this.waitingImage.isVisible()) {
                    this.waitingImage.getColor().a = 0.0F;
                    this.waitingImage.setVisible(true);
                }
                this.waitingImage.setVisible(false);
                this.waitingImage.addAction(Actions.sequence(Actions.alpha(0.0F, 1.0F)));
            }

            // Whether the waiting image is shown or hidden, the status image fades to alpha 0 over
            // 1 s, but its visible flag is not changed.
            if (this.statusImage != null) {
                this.statusImage.addAction(Actions.sequence(Actions.alpha(0.0F, 1.0F)));
            }
        }
    }

    public final void setOwnerVisible(boolean visible) {
        // ownerIcon is null on empty seats, so this call does nothing there.
        if (this.ownerIcon != null) {
            this.ownerIcon.setVisible(visible);
        }
    }

    public final void setOutVisible(boolean visible) {
        // outButton is null on empty seats, so this call does nothing there.
        if (this.outButton != null) {
            this.outButton.setVisible(visible);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        // After the seat moves, the clock is placed 23 left of and 52 below the given coordinates;
        // empty seats have no clock and only move.
        super.setPosition(x, y);
        if (this.cardGroup != null) {
            this.cardGroup.setPosition(x - 23.0F, y - 52.0F);
        }
    }
}
