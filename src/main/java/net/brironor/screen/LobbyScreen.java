package net.brironor.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.talrolor.core.input.ExitKeyHandler;
import net.talrolor.core.network.client.NetworkClient;
import net.brironor.core.GameState;
import net.renvatec.request.RequestBuilder;
import net.brironor.ui.ButtonFactory;
import net.brironor.ui.CountBadge;
import net.brironor.ui.GiftButtonGroup;
import net.brironor.ui.ImageToggle;
import net.brironor.ui.LabelButton;
import net.a.a.effects.CardMessageHandler;
import net.a.a.f.table.BacayBoardScreen;
import net.a.a.f.tienlen.TienlenBoardScreen;
import net.a.a.f.tienlen2.TienlenSoloBoardScreen;
import net.a.a.f.xito.XitoBoardScreen;
import net.brironor.phom.screen.BoardScreen;
import net.brironor.sam.SamSoloScreen;
import net.brironor.ui.effect.PokerBoardScreen;
import net.brironor.ui.table.LiengBoardScreen;

/**
 * The main lobby after login, where a player picks a game. It also opens the ranking screen,
 * the money transfer screen, the award screen, the mail box, the options (with logout), news,
 * events and feedback.
 */
public final class LobbyScreen extends GameScreen {

    GiftButtonGroup awardButton;

    public LobbyScreen(BaseGame game) {
        super(game);
    }

    @Override
    public InputProcessor createInputProcessor() {
        // Overlay popups get input before the lobby UI; the exit handler asks before quitting.
        return new InputMultiplexer(overlayStage, uiStage, new ExitKeyHandler(this));
    }

    /** Asks whether to quit; confirming closes the program. */
    public void showConfirm(String message) {
        confirmDialog.showMessage(message, new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameScreen.exit();
            }
        }, true);
    }

    /**
     * The desk list, its tables and the join read the game as GameState.gameId and gameType, the
     * table base as layoutMode (Xi To's and Poker's dealer scene, Phom's menu); the server is told
     * the zone, since the desk list's query names only the room class.
     */
    static void openGame(int gameId) {
        GameState.gameId = gameId;
        GameState.gameType = gameId;
        GameState.layoutMode = gameId;
        NetworkClient.send(RequestBuilder.buildZoneSelect(gameId));
    }

    /** The games' buttons (the ranking screen's drawables) and their game ids. */
    static final String[] GAMES = {"bacay-game", "xito-game", "poker", "phom-game", "tienlen-game",
            "samloc-game", "lieng-game", "samlocsolo-game", "tienlensolo-game"};
    static final int[] GAME_IDS = {1, 2, 3, 4, 7, 12, 13, 17, 19};

    /** A game's desk list. */
    GameScreen deskList(int gameId) {
        switch (gameId) {
            case 2:
                return new XitoBoardScreen(game);
            case 3:
                return new PokerBoardScreen(game);
            case 4:
                return new BoardScreen(game);
            case 7:
                return new TienlenBoardScreen(game);
            case 12:
                return new CardMessageHandler(game);
            case 13:
                return new LiengBoardScreen(game);
            case 17:
                return new SamSoloScreen(game);
            case 19:
                return new TienlenSoloBoardScreen(game);
            default:
                return new BacayBoardScreen(game);
        }
    }

    /** A text button: the localized key's text on the drawable, scaled. */
    static LabelButton labelButton(String key, String drawable, float scale) {
        LabelButton button = new LabelButton();
        button.setLabelScaled(Assets.localize(key), drawable, scale);
        return button;
    }

    /** Places an actor on the lobby; a tap runs onTap, where there is one. */
    <T extends Actor> T addButton(T button, float x, float y, final Runnable onTap) {
        button.setPosition(x, y);
        if (onTap != null) {
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    onTap.run();
                }
            });
        }
        uiStage.addActor(button);
        return button;
    }

    @Override
    public void processMessages() {
        super.processMessages();
        // The base handles the shared mids; the batch is dropped once it has been read.
        if (GameState.updated) {
            GameState.updated = false;
            GameState.messages.clear();
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        processMessages();
        super.render(delta);
    }

    @Override
    public void show() {
        super.show();
        Table bg = new Table();
        bg.setBackground(Assets.ninePatch("bg-nomal"));
        bg.setFillParent(true);
        uiStage.clear();
        Stack s = new Stack();
        s.setSize(GameConfig.designWidth, GameConfig.designHeight);
        s.add(bg);
        uiStage.addActor(s);

        Image topbar = new Image(Assets.instance.skin.getDrawable("bg-top"));
        topbar.setPosition(0, 928);
        uiStage.addActor(topbar);
        Image botbar = new Image(Assets.instance.skin.getDrawable("bg-bot"));
        botbar.setPosition(0, 0);
        uiStage.addActor(botbar);

        // The games, drawn as the ranking screen draws their buttons; each opens its desk list.
        for (int i = 0; i < GAMES.length; i++) {
            final int gameId = GAME_IDS[i];
            addButton(new ImageToggle(GAMES[i], "bgicon-game", false), 200 + (i % 5) * 320, 560 - (i / 5) * 260, () -> {
                openGame(gameId);
                game.setScreen(deskList(gameId));
            });
        }

        // Ranking per game.
        addButton(labelButton("xh-tt", "btn-home-nc", 1.3f), 1540, 10, () -> game.setScreen(new RankingScreen(game)));

        // Money transfer. The login's flags decide, as on the ranking screen: transfer only when it is "1".
        addButton(labelButton("btn-ch", "btn-ct", 1.0f), 1150, 10, () -> game.setScreen(new RechargeScreen(game)))
                .setVisible(GameState.tienLen2Enabled.equals("1"));

        // Prize exchange. "2" keeps the button but only tells why it is closed.
        awardButton = addButton(new GiftButtonGroup(), 820, -76, () -> {
            if (GameState.awardEnabled.equals("1")) {
                game.setScreen(new AwardScreen(game));
            } else {
                showToast(GameState.awardMessage.equals("") ? Assets.localize("hs-cnddbt") : GameState.awardMessage, 770);
            }
        });
        awardButton.setVisible(GameState.awardEnabled.equals("1") || GameState.awardEnabled.equals("2"));

        // Mail box, with the unread count over it.
        addButton(ButtonFactory.createPressableImage("mail-nomal"), 1700, 960, () -> {
            mailPopup.showWindow(true);
            NetworkClient.send(RequestBuilder.buildInboxPage(0));
        });
        mailIcon = addButton(new CountBadge(), 1750, 1010, null);
        mailIcon.setCount(GameState.mailCount);

        // Options, with logout back to the login screen.
        addButton(ButtonFactory.createPressableImage("btn-out-option"), 1800, 960, () -> openSettings(true));

        // Events, with their count, while the login's allow_event allows them.
        addButton(labelButton("tb-tb-sk", "btn-home-nc", 1.0f), 1380, 960, () -> eventPopup.setShown(true))
                .setVisible(GameState.eventEnabled.equals("1"));
        eventBadge = addButton(new CountBadge(), 1620, 1010, null);
        eventBadge.setCount(GameState.eventCount);
        eventBadge.setVisible(GameState.eventEnabled.equals("1"));

        // News.
        addButton(labelButton("tb-tb-tb", "btn-home-nc", 1.0f), 1070, 960, () -> newsDialog.setShown(true));

        // Feedback.
        addButton(labelButton("wdgy-tt", "btn-home-nc", 1.0f), 760, 960, () -> feedbackPopup.showPopup(true));

        if (GameState.account != null && GameState.account.avatarWidget != null) {
            GameState.account.avatarWidget.setPosition(106, 90);
            uiStage.addActor(GameState.account.avatarWidget);
        }
        spinner.setPosition(1200, 550);
        uiStage.addActor(spinner);
        uiStage.addActor(floatingButton);
        addBoardActors();
    }
}
