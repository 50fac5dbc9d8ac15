/*
 * Shows a notification icon with a number over it, hiding both when the count is zero or less and
 * capping the text at 99.
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import net.talrolor.core.Assets;

public final class CountBadge extends Group {
    private Label countLabel;
    private Image icon;

    public CountBadge() {
        icon = new Image(Assets.instance.skin.getDrawable("notification"));
        icon.setOrigin(Align.center);
        this.addActor(icon);

        countLabel = new Label("",Assets.instance.skin,"utm-avo-25bold-white");
        countLabel.setFontScale(1.0f);
        countLabel.setWidth(20);
        // Alignment 1 is Align.center, so the text centres within the 20-wide box at the fixed
        // offset.
        countLabel.setAlignment(1);
        countLabel.setPosition(18,27);

        this.addActor(countLabel);
    }

    public void setCount(int num){
        if(num<=0){
            countLabel.setVisible(false);
            icon.setVisible(false);
        }else{
            countLabel.setVisible(true);
            icon.setVisible(true);
        }

        // Counts above 99 display as 99, e.g. 150 shows "99". Zero and negative counts still set
        // the text even though both actors are hidden.
        if(num>99){
            countLabel.setText("99");
        }else {
            countLabel.setText(String.valueOf(num));
        }

    }
}
