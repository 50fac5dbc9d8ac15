/*
 * Builds one 1330 by 90 mission row showing the title, the reward in the game currency, and either
 * a current/total counter with a progress bar or, once current equals total, a done image. A type
 * 1 row uses the third background and gets a pressable face button wired to listener. Other types
 * choose the first or second background depending on completion.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;

public final class MissionRow extends Group
{
	/**
	 * All three backgrounds are created, but only one is added to the row, chosen by type and
	 * completion.
	 */
	private Image				bgRowThree = new Image(Assets.ninePatch("nhiemvu-row3"));
	private Image				bgRowOne;
	private Image				bgRowTwo;
	private Label                progressLabel;
	private Image                progressLine;
	private Image                progressLineBg;
	private Label                rewardLabel;
	private Label                titleLabel;
	private Image                rewardBox;
	private Image                doneButton;
	private Image                faceButton;
	

    /**
     * listener is attached only when type is 1; for other types it is never used.
     */
    public MissionRow(ClickListener listener, String title,int current, int total, int reward,int type)
    {
       
        this.bgRowThree.setWidth(1330);
        this.bgRowThree.setHeight(90);

        this.bgRowOne = new Image(Assets.ninePatch("nhiemvu-row1"));

        this.bgRowOne.setWidth(1330);
        this.bgRowOne.setHeight(90);
        
        
        this.bgRowTwo = new Image(Assets.ninePatch("nhiemvu-row2"));

        this.bgRowTwo.setWidth(1330);
        this.bgRowTwo.setHeight(90);

        if(type == 1)
        {
        	this.addActor(this.bgRowThree);
        	
        	this.faceButton = ButtonFactory.createPressableImage("btn-icon-face");
			this.faceButton.addListener(listener);
        	this.faceButton.setPosition(795,17);
			this.addActor(this.faceButton);
        }
        else
        {
        	// Completion is tested by equality only, so this choice and the later hiding of the
        	// counter agree.
        	if(current == total)
            this.addActor(this.bgRowOne);
            else
            this.addActor(this.bgRowTwo);
        }

        this.doneButton = new Image(Assets.instance.skin.getDrawable("nhiemvu-btn-hoanthanh"));
        this.doneButton.setPosition(1040,25);
        this.addActor(this.doneButton);
        // The done image is added hidden and is shown only by the completion check below.
        this.doneButton.setVisible(false);


        this.rewardBox = new Image(Assets.ninePatch("bg-row-inner"));
        this.rewardBox.setWidth(210);
        this.rewardBox.setHeight(60);
        this.rewardBox.setPosition(1110,13);
        this.addActor(this.rewardBox);

        this.titleLabel = new Label(title, Assets.instance.skin, "roboto-bold-29-white");
        this.titleLabel.setFontScale(1.0f);
        this.titleLabel.setWrap(true);
        this.titleLabel.setWidth(700);
        this.titleLabel.setAlignment(Align.left);
        this.titleLabel.setPosition(25,23);
        this.addActor(this.titleLabel);


        this.rewardLabel = new Label(CardUtils.formatWithDots(reward)+" "+GameState.currencyName, Assets.instance.skin, "roboto-bold-29-white", new Color(0xfbf825ff));
        this.rewardLabel.setFontScale(1.0f);
        this.rewardLabel.setWrap(true);
        this.rewardLabel.setWidth(190);
        this.rewardLabel.setAlignment(Align.center);
        this.rewardLabel.setPosition(1120,22);
        this.addActor(this.rewardLabel);


        this.progressLabel = new Label(current+"/"+total, Assets.instance.skin, "roboto-bold-29-white");
        this.progressLabel.setFontScale(1.0f);
        this.progressLabel.setWrap(true);
        this.progressLabel.setWidth(100);
        this.progressLabel.setAlignment(Align.right);
        this.progressLabel.setPosition(990,25);
        this.addActor(this.progressLabel);
        // The grey track and the fill share the same position and the full 210 width; the fill is
        // added later, so it is drawn over the track and shortened below.
        this.progressLineBg = new Image(Assets.ninePatch("ungtien-lichsu-line"));
		this.progressLineBg.setWidth(210);
		this.progressLineBg.setHeight(7);
		this.progressLineBg.setPosition(880, 10);
		this.addActor(this.progressLineBg);
		this.progressLine = new Image(Assets.ninePatch("nhiemvu-line"));
		this.progressLine.setWidth(210);
		this.progressLine.setHeight(7);
		this.progressLine.setPosition(880, 10);
		this.addActor(this.progressLine);
		if(current == total)
		{
			this.progressLabel.setVisible(false);
			this.doneButton.setVisible(true);
			this.progressLineBg.setVisible(false);
			this.progressLine.setVisible(false);
			// faceButton exists only for type 1 rows, so it is hidden only in that case.
			if(type == 1)
			this.faceButton.setVisible(false);
		}

		// At zero progress the fill is hidden. Otherwise its width is 210 scaled by current/total
		// in float arithmetic: 3 of 4 gives 157.5 pixels. A zero total reaches the division only
		// when current is not zero.
		if(current == 0)
		{
			this.progressLine.setVisible(false);
		}
		else
		this.progressLine.setWidth(210f * current / total);
    }
}
