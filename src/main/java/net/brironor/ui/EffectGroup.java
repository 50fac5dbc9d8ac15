/*
 * Builds effect overlays as fresh EffectGroup instances: combo banners made from an ImagePair, a
 * large card reveal, win and lose screens, and two sanhrong variants. The static factories need no
 * instance. The instance factories centre their images using the width and height of the instance
 * they are called on, not of the new group they return. Children are added back to front, so later
 * additions draw on top.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;

public final class EffectGroup extends Group {

	/**
	 * Pairs the bg-center image with a named overlay and puts the pair's origin at its centre, so
	 * that scaling or rotation pivots around the middle.
	 */
	public final static EffectGroup createTuQuy() {
        EffectGroup g = new EffectGroup();
        ImagePair pairImage = new ImagePair("bg-center", "chat-tu-quy");
        pairImage.setOrigin(Align.center);
        g.addActor(pairImage);
        return g;
    }

    /**
     * Built the same way as createTuQuy; across these four factories only the second ImagePair
     * name differs.
     */
    public final static EffectGroup createHaiCenter() {
        EffectGroup g = new EffectGroup();
        ImagePair pairImage = new ImagePair("bg-center", "chat-hai-center");
        pairImage.setOrigin(Align.center);
        g.addActor(pairImage);
        return g;
    }

    public final static EffectGroup createTuQuyCenter() {
        EffectGroup g = new EffectGroup();
        ImagePair pairImage = new ImagePair("bg-center", "tu-quy-center");
        pairImage.setOrigin(Align.center);
        g.addActor(pairImage);
        return g;
    }

    public final static EffectGroup createBonDoiCenter() {
        EffectGroup g = new EffectGroup();
        ImagePair pairImage = new ImagePair("bg-center", "bon-doi-center");
        pairImage.setOrigin(Align.center);
        g.addActor(pairImage);
        return g;
    }

	/**
	 * Returns a group with no children; createBlank below builds the same thing.
	 */
	public final static EffectGroup createEmpty() {
		EffectGroup g = new EffectGroup();
		return g;
	}

	public final static EffectGroup createBlank() {
		EffectGroup g = new EffectGroup();
		return g;
	}

	/**
	 * Builds a card reveal from a backdrop, two anchot images and the card face, each placed
	 * against the caller's centre.
	 */
	public final EffectGroup createCard(int card) {
		EffectGroup g = new EffectGroup();

		Image background = new Image(Assets.instance.regions.backdrop);

		final Image anchot = new Image(Assets.instance.skin,"anchot-bg");
		final Image anchot_bg = new Image(Assets.instance.skin,"anchot");

		String color = "";
		// The card number picks the image suffix by bands of 13: 1-13 gives _d_big, 14-26 _c_big,
		// 27-39 _a_big, and 40 or more _b_big. For example, card 20 loads card_20_c_big, while 0
		// or a negative number gets no suffix.
		if(card > 0 && card <=13){
			color = "_d_big";
		} else if(14 <= card && card <= 26){
			color = "_c_big";
		}else if(27 <= card && card <= 39){
			color = "_a_big";
		}else if(40 <= card ){
			color = "_b_big";
		}

		 final Image card_num = new Image(Assets.instance.skin, "card_" + card + color );

		// Vertical offsets from the centre: anchot is 250 up, anchot_bg 100 down and the card face
		// 80 up.
		anchot.setPosition(getWidth()/2 - anchot.getWidth()/2, getHeight()/2 - anchot.getHeight()/2 + 250);
		anchot_bg.setPosition(getWidth()/2 - anchot_bg.getWidth()/2, getHeight()/2 - anchot_bg.getHeight()/2 - 100);


		card_num.setPosition(getWidth()/2 - card_num.getWidth()/2, getHeight()/2 - card_num.getHeight()/2 + 80);
		background.setOrigin(Align.center);
		background.setPosition(getWidth()/2 - background.getWidth()/2, getHeight()/2 - background.getHeight()/2);

		anchot.setOrigin(Align.center);

		g.addActor(background);
		g.addActor(anchot);
		g.addActor(anchot_bg);
		g.addActor(card_num);
		return g;
	}

	public final EffectGroup createWinEffect() {
		EffectGroup g = new EffectGroup();
		Image light = new Image(Assets.instance.skin, "thang-light-bg");
		light.setOrigin(Align.center);
		light.setScale(2);

		CoinDecoration deco = new CoinDecoration();
		deco.setOrigin(Align.center);

		Image cup = new Image(Assets.instance.skin, "thang-cup");
		cup.setOrigin(Align.center);
		cup.setScale(2.3f);

		Image textImage = new Image(Assets.instance.skin, "thang-text");
		// Positions use the unscaled sizes; because each origin is the image's centre and scaling
		// pivots on the origin, the scaled images stay centred.
		light.setPosition(getWidth() / 2 - light.getWidth() / 2, getHeight() / 2 - light.getHeight() / 2);
		textImage.setPosition(getWidth() / 2 - textImage.getWidth() / 2,
				getHeight() / 2 - textImage.getHeight() / 2 - 200);
		deco.setPosition(getWidth() / 2 - deco.getWidth() / 2, getHeight() / 2 - deco.getHeight() / 2);
		cup.setPosition(getWidth() / 2 - cup.getWidth() / 2, getHeight() / 2 - cup.getHeight() / 2);

		light.setOrigin(Align.center);
		// The light turns to 10000 degrees over 150 seconds, about 67 degrees a second, and then
		// stops, while its alpha pulses between 0.5 and 1 once a second forever.
		light.addAction(Actions.rotateTo(10000, 150));
		light.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5f, 0.5f), Actions.alpha(1f, 0.5f))));
		g.addActor(light);
		g.addActor(deco);
		g.addActor(cup);
		g.addActor(textImage);
		return g;
	}

	public final EffectGroup createLoseEffect() {
		EffectGroup g = new EffectGroup();

		Image light = new Image(Assets.instance.skin, "thua-end-game-bg");
		// Scale is set before the origin, which still works because scale and origin are only
		// combined when drawing.
		light.setScale(2.5f);
		Image textImage = new Image(Assets.instance.skin, "thua-end-game");
		light.setPosition(getWidth() / 2 - light.getWidth() / 2, getHeight() / 2 - light.getHeight() / 2);
		textImage.setPosition(getWidth() / 2 - textImage.getWidth() / 2, getHeight() / 2 - textImage.getHeight() / 2);

		light.setOrigin(Align.center);
		light.addAction(Actions.rotateTo(10000, 150));
		light.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5f, 0.5f), Actions.alpha(1f, 0.5f))));
		g.addActor(light);
		g.addActor(textImage);
		return g;
	}

	public final EffectGroup createSanhRongEffect() {
		EffectGroup g = new EffectGroup();
		Image bg = new Image(Assets.instance.skin, "sanhrong-effect-bg");
		bg.setOrigin(Align.center);
		// The background is scaled 3.5 and the inner circle 2 about their centres, and both are
		// centred on the caller's size.
		bg.setScale(3.5f);

		Image innerCircle = new Image(Assets.instance.skin, "u-den");
		innerCircle.setOrigin(Align.center);
		innerCircle.setScale(2f);

		bg.setPosition(getWidth() / 2 - bg.getWidth() / 2, getHeight() / 2 - bg.getHeight() / 2);
		innerCircle.setPosition(getWidth() / 2 - innerCircle.getWidth() / 2,
				getHeight() / 2 - innerCircle.getHeight() / 2);
		g.addActor(bg);
		g.addActor(innerCircle);
		return g;
	}

	public final EffectGroup createSanhRongFullEffect() {
		EffectGroup g = new EffectGroup();
		Image bg = new Image(Assets.instance.skin, "sanhrong-effect-bg");
		bg.setOrigin(Align.center);
		bg.setScale(3.5f);

		Image mid = new Image(Assets.instance.skin, "sanhrong-effect-mid");
		mid.setOrigin(Align.center);
		mid.setScale(3);

		Image rong = new Image(Assets.instance.skin, "sanhrong-effect-rong");
		rong.setOrigin(Align.center);
		rong.setScale(2.5f);

		bg.setPosition(getWidth() / 2 - bg.getWidth() / 2, getHeight() / 2 - bg.getHeight() / 2);
		mid.setPosition(getWidth() / 2 - mid.getWidth() / 2, getHeight() / 2 - mid.getHeight() / 2);
		// rong sits at a fixed 70, 20 instead of being centred, and it is added before mid, so mid
		// draws over it.
		rong.setPosition(70, 20);
		g.addActor(bg);
		g.addActor(rong);
		g.addActor(mid);
		return g;
	}
}
