/*
 * Arranges eight coin drawables from the skin at fixed offsets around the group's origin as a
 * static decoration; nothing changes after construction.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.talrolor.core.Assets;

/**
 * The CoinDecoration
 */
public final class CoinDecoration extends Group {

    /** The top coin. */
    private Image topCoin;

    /** The far left coin. */
    private Image farLeftCoin;

    /** The right coin. */
    private Image rightCoin;

    /** The left coin. */
    private Image leftCoin;

    /** The center coin. */
    private Image centerCoin;

    /** The lower coin. */
    private Image lowerCoin;

    /** The bottom right coin. */
    private Image bottomRightCoin;

    /** The bottom left coin. */
    private Image bottomLeftCoin;

    /**
     * Instantiates a new coin decoration.
     */
    public CoinDecoration() {
        // Only four drawables are used, with coin3 and coin4 each repeated three times.
        topCoin = new Image(Assets.instance.skin.getDrawable("coin3"));
        farLeftCoin = new Image(Assets.instance.skin.getDrawable("coin1"));
        rightCoin = new Image(Assets.instance.skin.getDrawable("coin4"));
        leftCoin = new Image(Assets.instance.skin.getDrawable("coin3"));
        centerCoin = new Image(Assets.instance.skin.getDrawable("coin3"));
        lowerCoin = new Image(Assets.instance.skin.getDrawable("coin4"));
        bottomRightCoin = new Image(Assets.instance.skin.getDrawable("coin2"));
        bottomLeftCoin = new Image(Assets.instance.skin.getDrawable("coin4"));

        // Images scale about their default bottom-left origin, so these two shrink toward their
        // placed corners; lowerCoin ends at a fifth of its size.
        centerCoin.setScale(.7f);
        lowerCoin.setScale(.2f);

        // Offsets are relative to the group's origin and span x −428 to 314 and y −310 to 208.
        topCoin.setPosition(0, 208);
        farLeftCoin.setPosition(-428, 0);
        rightCoin.setPosition(200, 20);
        leftCoin.setPosition(-222, -126);
        centerCoin.setPosition(123, -100);
        lowerCoin.setPosition(-120, -146);
        bottomRightCoin.setPosition(314, -236);
        bottomLeftCoin.setPosition(-280, -310);

        // Order of addition is draw order, so later coins overlap earlier ones and bottomLeftCoin
        // is drawn last.
        addActor(topCoin);
        addActor(farLeftCoin);
        addActor(rightCoin);
        addActor(leftCoin);
        addActor(centerCoin);
        addActor(lowerCoin);
        addActor(bottomRightCoin);
        addActor(bottomLeftCoin);
    }
}
