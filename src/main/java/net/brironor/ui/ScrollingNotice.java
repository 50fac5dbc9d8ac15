/*
 * A banner that scrolls a title sideways one small step per advance() call and briefly hides the
 * title each time the scroll wraps. The title sits in a 4000-wide table cell inside a 1200-wide
 * untouchable ScrollPane, so the scroll position moves only through advance().
 */
package net.brironor.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import net.talrolor.core.Assets;

public final class ScrollingNotice extends Group {
    private int scrollLimit;
    private int scrollCount;
    private ScrollPane scrollPane;
    private Label titleLabel;



    public void advance(){
        scrollCount++;

        // Each call moves 0.2% of the scroll range, so 500 calls reach 100%, and calls 501 to 599
        // request more than 100%.
        scrollPane.setScrollPercentX(scrollCount*0.002f);

        // On the 600th call the count returns to 0, so the next call scrolls back to 0.2%, and the
        // title hides for 0.5s. clearActions drops any hide-and-show sequence still pending.
        if(scrollCount==scrollLimit){
            scrollCount=0;
            titleLabel.clearActions();
            titleLabel.addAction(Actions.sequence(Actions.run(new Runnable() {
                @Override
                public void run() {
                    titleLabel.setVisible(false);
                }
            }),Actions.delay(0.5f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    titleLabel.setVisible(true);
                }
            })));
        }
    }

    public ScrollingNotice(String title){
        scrollCount=0;
        // Replaced by 600 later in this constructor.
        scrollLimit=0;

        Image background = new Image(Assets.ninePatch("notice-bg"));
        background.setWidth(1350);
        background.setPosition(0,-10);
        addActor(background);

        Image notificationHeadline = new Image(Assets.instance.skin.getDrawable("sukien-headline"));
        notificationHeadline.setScale(1.05f);
        notificationHeadline.setPosition(3,-7);
        addActor(notificationHeadline);

        // ScrollPane settings
        scrollLimit = 600;

        // A DynamicLabel, so the title passed here is reapplied on every act.
        titleLabel = new DynamicLabel(title, Assets.instance.skin, "utm-avo-25bold-white");

        titleLabel.setAlignment(1);
        titleLabel.setFontScale(1.4f);
        titleLabel.setTouchable(Touchable.disabled);

        Table titleTable = new Table();
        titleTable.setHeight(50);
        titleTable.setWidth(2000);
        titleTable.defaults().expandX();
        titleTable.add(titleLabel).width(4000);

        scrollPane = new ScrollPane(titleTable, Assets.instance.skin);
        scrollPane.setZIndex(1);
        scrollPane.setTouchable(Touchable.disabled);
        scrollPane.setWidth(1200);
        scrollPane.setHeight(50);
        scrollPane.setPosition(90,0);

        addActor(scrollPane);
    }
}
