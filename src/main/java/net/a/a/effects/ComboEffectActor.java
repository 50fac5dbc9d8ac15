/*
 * Seat view that layers seven overlay images on a PlayerSeat and fades them in on demand. The
 * six-argument constructor builds and hides every overlay, while the two-argument one builds none,
 * so those fields stay null there. showResult hides the two announcement overlays and calls the
 * superclass display. It then picks one overlay for the result code and pairs it with the
 * inherited lose or win background, timed so both end together. The two set…Visible methods toggle
 * the announcement overlays, and setPosition keeps the card group tied to the seat.
 */
package net.a.a.effects;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Vector;

import net.talrolor.core.Assets;
import net.a.a.f.lobby.PlayerSeat;
import net.renvatec.request.PlayerData;

public final class ComboEffectActor extends PlayerSeat {
	public Vector<Card> cards = new Vector();
	/** Turns in a row this seat let run out (1104 isTimeOut); from two on its clock gets half the turn time. */
	public int timeoutCount;
	public Image baoSamImage;
	public Image baoMotImage;
	public Image denLangImage;
	public Image thoiHaiImage;
	protected Image baSamCoImage;
	protected Image namDoiImage;
	protected Image dongMauImage;

	/**
	 * Builds no overlay images, so every image field stays null; the null checks in
	 * setBaoSamVisible, setBaoMotVisible and createSeatClickListener cover this path.
	 */
	public ComboEffectActor(int frameIndex, Stage stage) {
		super(frameIndex, stage);
	}

	public ComboEffectActor(long id, int number, String display,
			long goldChip, OrthographicCamera uiCamera,
			PlayerData playerData) {
		super(id, number, display, goldChip, uiCamera,
				playerData);

		// Each overlay is centred on a point 80 units right of and 80 above the seat position read
		// at this moment (100 above for denLang). Example: a 100 by 40 image on a seat at (0, 0)
		// is placed at (30, 60).
		this.baoSamImage = new Image(
				Assets.instance.skin.getDrawable("sam-baosam"));
		this.baoSamImage.setPosition(
				this.getX() - this.baoSamImage.getWidth() / 2.0F + 80.0F,
				this.getY() - this.baoSamImage.getHeight() / 2.0F + 80.0F);
		this.baoMotImage = new Image(
				Assets.instance.skin.getDrawable("sam-baomot"));
		this.baoMotImage.setPosition(
				this.getX() - this.baoMotImage.getWidth() / 2.0F + 80.0F,
				this.getY() - this.baoMotImage.getHeight() / 2.0F + 80.0F);
		this.denLangImage = new Image(
				Assets.instance.skin.getDrawable("sam-denlang"));
		this.denLangImage.setPosition(
				this.getX() - this.denLangImage.getWidth() / 2.0F + 80.0F,
				this.getY() - this.denLangImage.getHeight() / 2.0F + 100.0F);
		this.thoiHaiImage = new Image(
				Assets.instance.skin.getDrawable("sam-thoihai"));
		this.thoiHaiImage.setPosition(
				this.getX() - this.thoiHaiImage.getWidth() / 2.0F + 80.0F,
				this.getY() - this.thoiHaiImage.getHeight() / 2.0F + 80.0F);
		this.baSamCoImage = new Image(
				Assets.instance.skin.getDrawable("sam-basamco"));
		this.baSamCoImage.setPosition(
				this.getX() - this.baSamCoImage.getWidth() / 2.0F + 80.0F,
				this.getY() - this.baSamCoImage.getHeight() / 2.0F + 80.0F);
		this.namDoiImage = new Image(
				Assets.instance.skin.getDrawable("sam-namdoi"));
		this.namDoiImage.setPosition(
				this.getX() - this.namDoiImage.getWidth() / 2.0F + 80.0F,
				this.getY() - this.namDoiImage.getHeight() / 2.0F + 80.0F);
		this.dongMauImage = new Image(
				Assets.instance.skin.getDrawable("tienlen-eff-dongmau"));
		this.dongMauImage
				.setPosition(
						this.getX()
								- this.dongMauImage.getWidth() / 2.0F
								+ 80.0F,
						this.getY()
								- this.dongMauImage.getHeight() / 2.0F
								+ 80.0F);
		// All overlays start hidden. Children are drawn in the order added, so where they overlap,
		// the later ones here (ending with denLangImage) appear above the earlier ones.
		this.dongMauImage.setVisible(false);
		this.baSamCoImage.setVisible(false);
		this.addActor(this.dongMauImage);
		this.addActor(this.baSamCoImage);
		this.baoMotImage.setVisible(false);
		this.baoSamImage.setVisible(false);
		this.denLangImage.setVisible(false);
		this.thoiHaiImage.setVisible(false);
		this.namDoiImage.setVisible(false);
		this.addActor(this.thoiHaiImage);
		this.addActor(this.namDoiImage);
		this.addActor(this.baoSamImage);
		this.addActor(this.baoMotImage);
		this.addActor(this.denLangImage);
	}

	/**
	 * @param i
	 *            kq ván bắt
	 */
	@Override
	public final void showResult(int i) {
		// Seats flagged empty show nothing. The cards are refreshed with false and both
		// announcement overlays are hidden before the inherited result display runs, so no
		// announcement stays over the result.
		if (!this.empty) {
			this.updateCard(false);
			this.baoMotImage.setVisible(false);
			this.baoSamImage.setVisible(false);
			super.showResult(i);
			// Codes 5 and 6 play the same effect. A hidden overlay is first set to alpha 0 and
			// made visible, so its fade starts from transparent. Each pair then runs eight
			// seconds: the overlay fades in for 1 s, holds 6 s and fades out for 1 s. Meanwhile
			// the background fades in for 0.5 s, turns to 1000 degrees over 7 s and fades out for
			// 0.5 s. Nothing hides them afterwards, so they stay visible at alpha 0.
			if (i == 5) {
				if (!this.thoiHaiImage.isVisible()) {
					this.thoiHaiImage.getColor().a = 0.0F;
					this.thoiHaiImage.setVisible(true);
					this.loseBgImage.getColor().a = 0.0F;
					this.loseBgImage.setVisible(true);
				}

				this.thoiHaiImage.addAction(Actions.sequence(
						Actions.alpha(1.0F, 1.0F), Actions.delay(6.0F),
						Actions.alpha(0.0F, 1.0F)));
				this.loseBgImage.addAction(Actions.sequence(
						Actions.alpha(1.0F, 0.5F),
						Actions.rotateTo(1000.0F, 7.0F),
						Actions.alpha(0.0F, 0.5F)));
			}

			if (i == 6) {
				if (!this.thoiHaiImage.isVisible()) {
					this.thoiHaiImage.getColor().a = 0.0F;
					this.thoiHaiImage.setVisible(true);
					this.loseBgImage.getColor().a = 0.0F;
					this.loseBgImage.setVisible(true);
				}

				this.thoiHaiImage.addAction(Actions.sequence(
						Actions.alpha(1.0F, 1.0F), Actions.delay(6.0F),
						Actions.alpha(0.0F, 1.0F)));
				this.loseBgImage.addAction(Actions.sequence(
						Actions.alpha(1.0F, 0.5F),
						Actions.rotateTo(1000.0F, 7.0F),
						Actions.alpha(0.0F, 0.5F)));
			}

			// Codes 7, 12, 11, 10, 9 and 13 use the same eight-second pattern over lightWinImage,
			// with tripleImage, fourOfKindImage, baSamCoImage, namDoiImage, dongMauImage and
			// straightImage respectively. Any other code adds nothing beyond the superclass
			// display.
			if (i == 7) {
				if (!this.tripleImage.isVisible()) {
					this.tripleImage.getColor().a = 0.0F;
					this.tripleImage.setVisible(true);
					this.lightWinImage.getColor().a = 0.0F;
					this.lightWinImage.setVisible(true);
				}

				this.tripleImage.addAction(Actions.sequence(
						Actions.alpha(1.0F, 1.0F), Actions.delay(6.0F),
						Actions.alpha(0.0F, 1.0F)));
				this.lightWinImage.addAction(Actions.sequence(
						Actions.alpha(1.0F, 0.5F),
						Actions.rotateTo(1000.0F, 7.0F),
						Actions.alpha(0.0F, 0.5F)));
			}

			if (i == 12) {
				if (!this.fourOfKindImage.isVisible()) {
					this.fourOfKindImage.getColor().a = 0.0F;
					this.fourOfKindImage.setVisible(true);
					this.lightWinImage.getColor().a = 0.0F;
					this.lightWinImage.setVisible(true);
				}

				this.fourOfKindImage.addAction(Actions.sequence(
						Actions.alpha(1.0F, 1.0F), Actions.delay(6.0F),
						Actions.alpha(0.0F, 1.0F)));
				this.lightWinImage.addAction(Actions.sequence(
						Actions.alpha(1.0F, 0.5F),
						Actions.rotateTo(1000.0F, 7.0F),
						Actions.alpha(0.0F, 0.5F)));
			}

			if (i == 11) {
				if (!this.baSamCoImage.isVisible()) {
					this.lightWinImage.getColor().a = 0.0F;
					this.lightWinImage.setVisible(true);
					this.baSamCoImage.getColor().a = 0.0F;
					this.baSamCoImage.setVisible(true);
				}

				this.baSamCoImage.addAction(Actions.sequence(
						Actions.alpha(1.0F, 1.0F), Actions.delay(6.0F),
						Actions.alpha(0.0F, 1.0F)));
				this.lightWinImage.addAction(Actions.sequence(
						Actions.alpha(1.0F, 0.5F),
						Actions.rotateTo(1000.0F, 7.0F),
						Actions.alpha(0.0F, 0.5F)));
			}

			if (i == 10) {
				if (!this.namDoiImage.isVisible()) {
					this.lightWinImage.getColor().a = 0.0F;
					this.lightWinImage.setVisible(true);
					this.namDoiImage.getColor().a = 0.0F;
					this.namDoiImage.setVisible(true);
				}

				this.namDoiImage.addAction(Actions.sequence(
						Actions.alpha(1.0F, 1.0F), Actions.delay(6.0F),
						Actions.alpha(0.0F, 1.0F)));
				this.lightWinImage.addAction(Actions.sequence(
						Actions.alpha(1.0F, 0.5F),
						Actions.rotateTo(1000.0F, 7.0F),
						Actions.alpha(0.0F, 0.5F)));
			}

			if (i == 9) {
				if (!this.dongMauImage.isVisible()) {
					this.lightWinImage.getColor().a = 0.0F;
					this.lightWinImage.setVisible(true);
					this.dongMauImage.getColor().a = 0.0F;
					this.dongMauImage.setVisible(true);
				}

				this.dongMauImage.addAction(Actions.sequence(
						Actions.alpha(1.0F, 1.0F), Actions.delay(6.0F),
						Actions.alpha(0.0F, 1.0F)));
				this.lightWinImage.addAction(Actions.sequence(
						Actions.alpha(1.0F, 0.5F),
						Actions.rotateTo(1000.0F, 7.0F),
						Actions.alpha(0.0F, 0.5F)));
			}

			if (i == 13) {
				if (!this.straightImage.isVisible()) {
					this.straightImage.getColor().a = 0.0F;
					this.straightImage.setVisible(true);
					this.lightWinImage.getColor().a = 0.0F;
					this.lightWinImage.setVisible(true);
				}

				this.straightImage.addAction(Actions.sequence(
						Actions.alpha(1.0F, 1.0F), Actions.delay(6.0F),
						Actions.alpha(0.0F, 1.0F)));
				this.lightWinImage.addAction(Actions.sequence(
						Actions.alpha(1.0F, 0.5F),
						Actions.rotateTo(1000.0F, 7.0F),
						Actions.alpha(0.0F, 0.5F)));
			}

		}
	}

	/**
	 * Showing fades the image in over 1 s, starting from alpha 0 if it was hidden. Hiding ends
	 * with setVisible(false), so the image vanishes at once; the queued one-second fade only
	 * lowers its alpha to 0 while it is hidden. With a null image (two-argument constructor)
	 * nothing happens.
	 */
	public final void setBaoSamVisible(boolean showBaoSam) {
		if (this.baoSamImage != null) {
			if (showBaoSam) {
				if (!this.baoSamImage.isVisible()) {
					this.baoSamImage.getColor().a = 0.0F;
					this.baoSamImage.setVisible(true);
				}

				this.baoSamImage.addAction(Actions.sequence(
						Actions.alpha(1.0F, 1.0F)));
			} else {
				if (!this.baoSamImage.isVisible()) {
					this.baoSamImage.getColor().a = 0.0F;
					this.baoSamImage.setVisible(true);
				}

				this.baoSamImage.setVisible(false);
				this.baoSamImage.addAction(Actions.sequence(
						Actions.alpha(0.0F, 1.0F)));
			}

		}
	}

	/**
	 * Shows the image only when neither it nor baoSamImage is visible, fading in over 0.5 s. So
	 * baoSam takes precedence, and repeated show calls add no action. baoSamImage is read without
	 * its own null check; both images come from the same constructor. Hiding works as in
	 * setBaoSamVisible.
	 */
	public final void setBaoMotVisible(boolean showBaoMot) {
		if (this.baoMotImage != null) {
			if (showBaoMot) {
				if (!this.baoMotImage.isVisible()
						&& !this.baoSamImage.isVisible()) {
					this.baoMotImage.getColor().a = 0.0F;
					this.baoMotImage.setVisible(true);
					this.baoMotImage.addAction(Actions.sequence(Actions.alpha(
							1.0F, 0.5F)));
				}
			} else {
				if (!this.baoMotImage.isVisible()) {
					this.baoMotImage.getColor().a = 0.0F;
					this.baoMotImage.setVisible(true);
				}

				this.baoMotImage.setVisible(false);
				this.baoMotImage.addAction(Actions.sequence(
						Actions.alpha(0.0F, 1.0F)));
			}

		}
	}

	/**
	 * Attaches no listener. It plays the denLang overlay with loseBgImage, using the same
	 * eight-second fade and rotation pair as showResult codes 5 and 6.
	 */
	public final void createSeatClickListener() {
		if (this.denLangImage != null) {
			if (!this.denLangImage.isVisible()) {
				this.denLangImage.getColor().a = 0.0F;
				this.denLangImage.setVisible(true);
				this.loseBgImage.getColor().a = 0.0F;
				this.loseBgImage.setVisible(true);
			}

			this.denLangImage.addAction(Actions.sequence(
					Actions.alpha(1.0F, 1.0F), Actions.delay(6.0F),
					Actions.alpha(0.0F, 1.0F)));
			this.loseBgImage.addAction(Actions.sequence(
					Actions.alpha(1.0F, 0.5F),
					Actions.rotateTo(1000.0F, 7.0F),
					Actions.alpha(0.0F, 0.5F)));
		}
	}

	/**
	 * Keeps the card group at a fixed offset from the seat: a seat moved to (300, 200) puts the
	 * group at (277, 148). The group is skipped while it is still null.
	 */
	@Override
	public final void setPosition(float x, float y) {
		super.setPosition(x, y);
		if (this.cardGroup != null) {
			this.cardGroup.setPosition(x - 23.0F, y - 52.0F);
		}

	}
}
