/*
 * A leaderboard side panel. The constructor builds a fixed frame: a background, 20 randomly placed
 * sparkles, a cup header with a centered title, coin and gold mode buttons (layoutMode 1 only), a
 * close button and an inner frame. Data arrives in two steps. loadRecords copies a TopResponse's
 * players into rows, then rebuildList makes one RankItem per row inside a scroll pane. loadRecords
 * never rebuilds the list itself, so callers run rebuildList afterwards. coinMode is set by the
 * buttons and read by each RankItem when built, so existing rows keep their icon until the next
 * rebuild.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.Random;
import java.util.Vector;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.talrolor.core.GameConfig;
import net.brironor.core.GameState;
import net.brironor.response.TopResponse;
import net.brironor.response.UserInfo;
import net.a.a.f.lobby.LobbyScreen;
import net.talrolor.core.network.client.NetworkClient;
import net.renvatec.request.GameData;
import net.renvatec.request.RequestBuilder;

public final class RankPanel extends Group {
	ScrollPane scrollPane;

	int tabIndex = 0;
	public boolean coinMode = true;
	private int typeId;

	public ImageToggle goldButton;
	public ImageToggle coinButton;
	/**
	 * Vector order is rank order, because rebuildList passes each element's position as its
	 * ranking.
	 */
	public Vector<GameData> rows;

	public RankPanel(LobbyScreen around, String title, int gameType) {
		// The initial currency mode comes from GameState.coinMode.
		this.coinMode = GameState.coinMode;
		this.typeId = gameType;
		rows = new Vector<GameData>();
		Image exit = new Image(Assets.ninePatch("top-bg"));
		exit.setWidth(618);
		exit.setHeight(1075);
		// Vertically centers the 1075 px background: y = designHeight / 2 - 537.5.
		exit.setPosition(1300, GameConfig.designHeight / 2.0f - exit.getHeight() / 2);
		addActor(exit);

		Random randomGenerator = new Random();

		for (int idx = 0; idx < 20; ++idx) {
			Image sparkless = new Image(Assets.instance.skin.getDrawable("top-light2"));
			// Sparkles land with x in 1300..1799 and y in 700..999. nextFloat gives a scale in [0,
			// 1) applied about the center, so some sparkles are very small.
			int x = 1300 + randomGenerator.nextInt(500);
			int z = 700 + randomGenerator.nextInt(300);
			sparkless.setOrigin(1);
			sparkless.setScale(randomGenerator.nextFloat());
			sparkless.setPosition(x, z);
			addActor(sparkless);
		}

		// header
		Image cup = new Image(Assets.instance.skin.getDrawable("img-cup-top"));
		Image c2 = new Image(Assets.instance.skin.getDrawable("text-top"));

		Label titleLBL = new Label(title, Assets.instance.skin, "roboto-bold-29-white", new Color(0xFF9600FF));
		Image sparksOBJ = new Image(Assets.instance.skin.getDrawable("top-light1"));

		titleLBL.setFontScale(1.2f);

		cup.setPosition(1330, 920);
		c2.setPosition(1490, 980);
		// Centers the title on the horizontal middle of c2, using the label's width at this point.
		titleLBL.setPosition(1490 + c2.getWidth() / 2 - titleLBL.getWidth() / 2, 940);
		sparksOBJ.setPosition(1250, 840);

		addActor(sparksOBJ);
		addActor(cup);
		addActor(c2);
		addActor(titleLBL);

		coinButton = new ImageToggle("btn-coin2", "btn-coin1", true);
		goldButton = new ImageToggle("btn-gold2", "btn-gold1", true);

		// Each mode button sets both toggles so only one shows selected, updates coinMode and
		// sends a request with typeId and 1 (coin) or 2 (gold). The list is not rebuilt here.
		coinButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				coinButton.setSelectedImage(true);
				goldButton.setSelectedImage(false);
				coinMode = true;
				BaseGame.sharedStore.send(RequestBuilder.buildGameLeave(typeId, 1));
			}
		});
		goldButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				coinButton.setSelectedImage(false);
				goldButton.setSelectedImage(true);
				coinMode = false;
				BaseGame.sharedStore.send(RequestBuilder.buildGameLeave(typeId, 2));
			}
		});

		coinButton.setPosition(1678, 10);
		goldButton.setPosition(1790, 10);

		// In other layout modes the buttons get listeners but are never added, so they cannot be
		// clicked and coinMode keeps its value from GameState.
		if (GameState.layoutMode == 1) {
			addActor(coinButton);
			addActor(goldButton);
		}
		Image closeButton = ButtonFactory.createPressableImage("btn-dong");
		closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				around.hideChat();
			}
		});

		// With the mode buttons shown the close button moves left to 1315; otherwise it sits at
		// 1520.
		if (GameState.layoutMode == 1) {
			closeButton.setPosition(1315, 10);
		} else {
			closeButton.setPosition(1520, 10);
		}
		addActor(closeButton);

		Image checkImg = new Image(Assets.ninePatch("top-bg-top"));
		checkImg.setWidth(590);
		checkImg.setHeight(790);
		checkImg.setPosition(1315, 135);
		addActor(checkImg);
	}

	/**
	 * Replaces the list view from the current rows. The previous scroll pane is removed through an
	 * action, so it leaves on the next act pass.
	 */
	public void rebuildList() {
		if (this.scrollPane != null) {
			this.scrollPane.addAction(Actions.removeActor(this.scrollPane));
		}
		Table table = new Table();
		table.setHeight(760);
		table.defaults().expandX().space(1).padTop(10);

		if (rows != null) {
			int idx = 0;
			for (GameData data : rows) {
				// The cell sizes each row to 560 by 100 in the table layout, overriding the 1361
				// by 148 the row sets on itself. The row's children keep their own positions.
				table.add(new RankItem(this, data, idx)).width(560).height(100).align(Align.top).padBottom(20);
				table.row();
				idx++;
			}
		}

		ScrollPane sp;
		sp = new ScrollPane(table, Assets.instance.skin);
		sp.setZIndex(1);
		// Layout runs first so the scroll range is known before setScrollPercentY(0) moves the
		// view to the top.
		sp.layout();
		sp.setScrollPercentY(0);
		sp.setWidth(580);
		sp.setHeight(750);
		this.scrollPane = sp;

		Table rankingGRP = new Table();

		ScrollPane sp2 = scrollPane;
		rankingGRP.setPosition(1318, 144);
		rankingGRP.setWidth(580);
		rankingGRP.setHeight(772);
		// A wrapping table places the pane at (1318, 144) and aligns it to the top of the 580 by
		// 772 area.
		rankingGRP.add(sp2).expand().align(Align.top);
		addActor(rankingGRP);

	}

	/**
	 * Clears rows, then copies each player into a new GameData, with UserInfo.vip becoming
	 * vipLevel. Any exception, such as a null response or player list, is printed and swallowed,
	 * which can leave rows empty or partly filled.
	 */
	public void loadRecords(TopResponse response) {
		try {
			Vector<UserInfo> players = response.playerList;

			rows.removeAllElements();
			long l = players.size();
			for (int i = 0; i < l; i++) {
				UserInfo roomInfo = players.get(i);
				GameData data = new GameData();
				data.uid = roomInfo.uid;
				data.username = roomInfo.username;
				data.level = roomInfo.level;
				data.money = roomInfo.money;
				data.numPlays = roomInfo.numPlays;
				data.avatar = roomInfo.avatar;
				data.vipLevel = roomInfo.vip;
				rows.add(data);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
