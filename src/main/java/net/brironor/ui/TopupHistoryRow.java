/*
 * Builds one row of a top-up history table on a 1348 by 100 background. The row holds six divider
 * lines, a state icon, the row number and four text columns. A button opens the recharge screen
 * for the row's phone number, and an icon opens urlMake. All children sit at absolute coordinates,
 * and they are added background first, so everything else draws over it.
 */
package net.brironor.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.brironor.screen.RechargeScreen;

public final class TopupHistoryRow extends Group {
    private Image dividerFirst;
    private Image dividerSecond;
    private Image dividerThird;
    private Image dividerFourth;
    private Image dividerFifth;
    private Image dividerSixth;
    Image background;

    public TopupHistoryRow(final BaseGame game, int row,
                           String amount, final String phone, String result, String message, final String urlMake) {
        super();
        // Odd and even rows get different backgrounds, which stripes the table. A negative odd row
        // gives -1 here and takes the even-row background.
        if (row % 2 == 1) {
            background = new Image(Assets.ninePatch("naptien-lichsuchan"));
        } else {
            background = new Image(Assets.ninePatch("naptien-lichsule"));
        }
        background.setWidth(1348);
        background.setHeight(100);

        dividerFirst = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        dividerSecond= new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        dividerThird = new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        dividerFourth= new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        dividerFifth= new Image(Assets.instance.skin.getDrawable("lichsu-line"));
        dividerSixth= new Image(Assets.instance.skin.getDrawable("lichsu-line"));

        Image oneIcon = new Image(Assets.instance.skin.getDrawable("daili-img-state"));
        oneIcon.setPosition(20, 18);

        // row is widened to long for formatWithDots and shown as the row number.
        Label value = new Label(CardUtils.formatWithDots((long) row), Assets.instance.skin,"utm-avo-25bold-white");
        value.setColor(Color.GOLDENROD);
        value.setFontScale(1.2f);

        String noticeName = amount;
        // Amounts longer than 15 characters keep their first 13 plus "..", so a 20-character
        // amount becomes 15 characters; a null amount skips the trimming.
        if(noticeName != null && noticeName.length()> 15){
            noticeName= noticeName.substring(0,13) + "..";
        }
        // The columns do not follow the variable names: content holds the phone, name the trimmed
        // amount, time the result, and timeData the trimmed message.
        Label content = new Label(phone, Assets.instance.skin,"utm-avo-25bold-white");
        content.setFontScale(1.2f);

        Label name = new Label(noticeName, Assets.instance.skin,"utm-avo-25bold-white");
        name.setFontScale(1.2f);

        Label time = new Label(result, Assets.instance.skin,"utm-avo-25bold-white");
        time.setFontScale(1.2f);


        String messsageShow = message;
        // Messages longer than 13 characters keep their first 11 plus "..", so a 14-character
        // message becomes 13.
        if(messsageShow!= null && messsageShow.length() >13){
            messsageShow = messsageShow.substring(0,11)+"..";
        }
        Label timeData = new Label(messsageShow, Assets.instance.skin,"utm-avo-25bold-white");
        timeData.setFontScale(1.2f);


        LabelButton boxMain = new LabelButton();
        String transferString = Assets.localize("tb-ct");
        boxMain.setSized(transferString, "btn-ct-bg", false, 0.8f);
        boxMain.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Each click builds a new RechargeScreen with this row's phone as the default
                // recipient and switches to it.
                RechargeScreen iapScreen = new RechargeScreen(game);
                iapScreen.recipientDefault = phone;
                game.setScreen(iapScreen);
            }
        });
        boxMain.setPosition(1185, -5);
        // Only the exact string "1" shows the transfer button; any other value hides it, and a
        // null value throws.
        if (GameState.transferEnabled.equals("1")){
            boxMain.setVisible(true);
        } else {
            boxMain.setVisible(false);
        }
        Image imgMain = ButtonFactory.createPressableImage("btn-icon-face");
        imgMain.setPosition(1090, 25);
        imgMain.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                try {
                    // Any exception from openURI is swallowed, so a bad link does nothing.
                    Gdx.net.openURI(urlMake);
                } catch (Exception e) {
                }
            }

        });

        value.setAlignment(Align.center);
        content.setAlignment(Align.center);
        name.setAlignment(Align.center);
        time.setAlignment(Align.center);
        timeData.setAlignment(Align.center);


        // Each width, with center alignment and the positions below, keeps a text inside its cell
        // between dividers; for example, content spans x 100 to 340, between the dividers at 95
        // and 345.
        value.setWidth(50);
        content.setWidth(240);
        name.setWidth(250);
        time.setWidth(250);
        timeData.setWidth(200);

        value.setPosition(27, 33);
        content.setPosition(100, 35);
        name.setPosition(350, 35);
        time.setPosition(610, 35);
        timeData.setPosition(870, 35);


        dividerFirst.setPosition(95, 20);
        dividerSecond.setPosition(345, 20);
        dividerThird.setPosition(605, 20);
        dividerFourth.setPosition(865, 20);
        dividerFifth.setPosition(1065, 20);
        dividerSixth.setPosition(1165, 20);

        // Draw order follows add order: the background first, then dividers, the icon and labels,
        // with the two buttons on top.
        addActor(background);
        addActor(dividerFirst);
        addActor(dividerSecond);
        addActor(dividerThird);
        addActor(dividerFourth);
        addActor(dividerFifth);
        addActor(dividerSixth);


        addActor(oneIcon);

        addActor(value);
        addActor(content);
        addActor(name);
        addActor(time);
        addActor(timeData);
        addActor(boxMain);
        addActor(imgMain);





    }

}
