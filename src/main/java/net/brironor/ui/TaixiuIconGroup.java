/*
 * Builds a pressable mini-game icon. It adds a result image and a centred result label over the
 * icon only when pending event 18 has value 1. Both overlay actors are created hidden, so they
 * appear only when other code makes them visible.
 */
package net.brironor.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.brironor.core.GameState;

public final class TaixiuIconGroup extends Group
{
    public int result;
    public Image resultImage;
    public Label resultLabel;
    public boolean running = false;
    public float timer = 0;
    public long lastTime = 0;

	private Image		icon;

    public TaixiuIconGroup(Stage stage)
    {
        // Constructing this group makes the given stage the input processor and replaces any
        // processor that was set before.
        Gdx.input.setInputProcessor(stage);

        this.icon = ButtonFactory.createPressableImage("mini-game-icon");
        this.icon.setOrigin(Align.center);

        this.resultImage = new Image(Assets.instance.skin.getDrawable("taixiu-ketqua"));
        this.resultImage.setPosition(-10,-28);
        this.resultImage.setScale(0.8f);
        this.resultImage.setOrigin(Align.center);

        // result is still 0 here, so the label starts as "0" until other code changes its text.
        this.resultLabel = new Label(""+result, Assets.instance.skin, "utm-avo-25bold-white");
        this.resultLabel.setWidth(100);
        this.resultLabel.setAlignment(Align.center);
        this.resultLabel.setPosition(0,15);
        this.resultLabel.setFontScale(1.6f);
        this.resultImage.setVisible(false);
        this.resultLabel.setVisible(false);
        this.addActor(this.icon);

        try
		{
			// The size check only covers the empty case. If entry 18 is absent, the lookup throws,
			// either directly or when .value is read, and the catch leaves the overlay out.
			if(GameState.pendingEvents.size()>0)
			if (GameState.pendingEvents.get(18).value == 1)
			{
				this.addActor(this.resultImage);
        		this.addActor(this.resultLabel);
			}
		}
		catch (Exception e)
		{
			// No such entry: the result stays hidden
		}

    }
}
