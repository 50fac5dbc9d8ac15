/*
 * Draws one lobby desk: a desk image with its minimum bet, one icon per seat, and an overlay when
 * the desk is full. The constructor picks a hard-coded seat layout for 2, 4, 5, 6 or 7 seats, and
 * any other seat count adds no actors. GameState.coinMode chooses between gold and coin artwork.
 * Actors are added in the order desk, bet backdrop, currency icon, bet label, seats, overlay, so
 * later ones draw on top.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.a.a.f.lobby.DeskInfo;

public final class SeatView extends Group {
	public Image avatar;
	int pendingCount;
	/**
	 * True only when the seated-player count equals the seat count; addHighlight adds the overlay
	 * only then.
	 */
	public boolean isCurrent;
	int seatIndex;
	public Image deskImage;
	public Image coinImage;

	public SeatView(DeskInfo deskInfo, int maxPlayer) {
		this.pendingCount = 0;
		this.isCurrent = false;
		this.seatIndex = deskInfo.playSize;

		if (seatIndex == maxPlayer) {
			isCurrent = true;
		}

		int x, y;
		int count;
		// Seats are numbered from 1 in count so addAvatar can compare each number with playSize;
		// the two seats share x 150 and stack at y 165 and 30.
		if (maxPlayer == 2) {
			addDeskInfo(deskInfo, 2);
			count = 1;

			for (int i = 0; i < 2; ++i) {
				y = i == 0 ? 165 : 30;
				addAvatar(count, 150, y, deskInfo.playSize);
				++count;
			}

			addHighlight();
		}

		if (maxPlayer == 4) {
			addDeskInfo(deskInfo, 4);
			count = 1;
			y = 0;
			x = 0;

			int i;
			for (i = 0; i < 4; ++i) {
				if (i == 0) {
					y = 165;
					x = 75;
				} else if (i == 1) {
					x = 227;
					y = 165;
				} else if (i == 2) {
					y = 30;
					x = 75;
				} else {
					x = 227;
					y = 30;
				}

				this.addAvatar(count, x, y, deskInfo.playSize);
				this.setOrigin(Align.center);
				++count;
			}

			this.addHighlight();
		}

		// Five seats fill the top row at x 75, 151 and 227, and the bottom row uses only 75 and
		// 227, leaving its middle empty.
		if (maxPlayer == 5) {
			addDeskInfo(deskInfo, 5);
			count = 1;
			y = 0;
			x = 0;

			int i;
			for (i = 0; i < 5; ++i) {
				if (i == 0) {
					y = 165;
					x = 75;
				} else if (i == 1) {
					x = 151;
					y = 165;
				} else if (i == 2) {
					x = 227;
					y = 165;
				} else if (i == 3) {
					y = 30;
					x = 75;
				} else if (i == 4) {
					x = 227;
					y = 30;
				}

				this.addAvatar(count, x, y, deskInfo.playSize);
				++count;
				this.setOrigin(Align.center);
			}

			this.addHighlight();
		}

		if (maxPlayer == 6) {
			addDeskInfo(deskInfo, 6);
			count = 1;
			y = 0;
			x = 0;

			int i;
			for (i = 0; i < 6; ++i) {
				if (i == 0) {
					y = 165;
					x = 75;
				} else if (i == 1) {
					x = 151;
					y = 165;
				} else if (i == 2) {
					x = 227;
					y = 165;
				} else if (i == 3) {
					y = 30;
					x = 75;
				} else if (i == 4) {
					x = 151;
					y = 30;
				} else if (i == 5) {
					x = 227;
					y = 30;
				}

				this.addAvatar(count, x, y, deskInfo.playSize);
				++count;
				this.setOrigin(Align.center);
			}

			this.addHighlight();
		}

		// Seven seats add two side seats at y 99, the fifth at x 263 and the seventh at x 35,
		// while the bottom row again has no middle seat.
		if (maxPlayer == 7) {
			addDeskInfo(deskInfo, 7);
			count = 1;
			y = 0;
			x = 0;

			int i;
			for (i = 0; i < 7; ++i) {
				if (i == 0) {
					y = 165;
					x = 75;
				} else if (i == 1) {
					x = 151;
					y = 165;
				} else if (i == 2) {
					x = 227;
					y = 165;
				} else if (i == 3) {
					y = 30;
					x = 75;
				} else if (i == 4) {
					x = 263;
					y = 99;
				} else if (i == 5) {
					x = 227;
					y = 30;
				} else if (i == 6) {
					x = 35;
					y = 99;
				}

				this.addAvatar(count, x, y, deskInfo.playSize);
				++count;
				this.setOrigin(Align.center);
			}

			this.addHighlight();
		}

	}

	/**
	 * Called after the seat icons, so the overlay is added last and draws over the whole desk.
	 */
	private void addHighlight() {
		if (isCurrent) {
			Image highlightBg = new Image(Assets.ninePatch("table-tranf-bg"));
			highlightBg.setWidth(280);
			highlightBg.setPosition(10, 0);
			highlightBg.setHeight(200);
			this.addActor(highlightBg);
		}

	}

	/**
	 * Seats numbered up to order get the occupied icon and the rest the empty one: with 3 players
	 * at a five-seat desk, seats 1 to 3 are occupied and 4 and 5 empty. The offset is added to the
	 * group's centre minus half the icon size, so x and y place the icon's centre relative to the
	 * group's centre.
	 */
	private void addAvatar(int seq, int x, int y, int order) {
		if (!GameState.coinMode) {
			if (seq <= order) {
				avatar = new Image(Assets.instance.skin.getDrawable("player-place-gold"));
			} else {
				avatar = new Image(Assets.instance.skin.getDrawable("icon-chotrong"));
			}
		} else {
			if (seq <= order) {
				avatar = new Image(Assets.instance.skin.getDrawable("icon-nguoichoi"));
			} else {
				avatar = new Image(Assets.instance.skin.getDrawable("icon-chotrong"));
			}
		}

		avatar.setPosition(this.getWidth() / 2 - avatar.getWidth() / 2 + x,
			this.getHeight() / 2 - avatar.getHeight() / 2 + y);
		this.addActor(avatar);
	}

	/**
	 * A full desk shows the same image in both modes; otherwise desk and currency images follow
	 * coinMode.
	 */
	private void addDeskInfo(DeskInfo deskInfo, int maxPlayer) {
		if (!GameState.coinMode) {
			if (deskInfo.playSize == maxPlayer) {
				deskImage = new Image(Assets.instance.skin.getDrawable("phongcho-desk-full"));
			} else {
				deskImage = new Image(Assets.instance.skin.getDrawable("phongcho-desk-gold"));
			}
			coinImage = new Image(Assets.instance.skin.getDrawable("gold"));
		} else {
			if (deskInfo.playSize == maxPlayer) {
				deskImage = new Image(Assets.instance.skin.getDrawable("phongcho-desk-full"));
			} else {
				deskImage = new Image(Assets.instance.skin.getDrawable("phongcho-desk-coin"));
			}
			coinImage = new Image(Assets.instance.skin.getDrawable("coin"));
		}

		deskImage.setPosition(20, 15);
		this.addActor(deskImage);

		Image bgImage = new Image(Assets.ninePatch("bg-money"));
		bgImage.setWidth(150);
		bgImage.setHeight(45);
		// Actions.alpha with no duration sets the backdrop to 0.4 alpha when the action first runs
		// during act, not at once.
		bgImage.addAction(Actions.alpha(0.4f));
		bgImage.setPosition(60, 75);
		this.addActor(bgImage);
		coinImage.setScale(0.5f);
		coinImage.setPosition(55, 72);
		this.addActor(coinImage);
		Label deskInfoLabel = new Label(CardUtils.formatShort(deskInfo.minBet, 0), Assets.instance.skin,
			"utm-avo-25bold-white");
		deskInfoLabel.setPosition(deskImage.getWidth() / 2 - deskInfoLabel.getWidth() / 2 + 7, 82);
		deskInfoLabel.setWidth(100);
		deskInfoLabel.setHeight(30);
		deskInfoLabel.setAlignment(Align.center);
		this.addActor(deskInfoLabel);
	}
}
