/*
 * Builds one fixed-layout row of an in-app purchase list. The row shows a background, package
 * artwork, the formatted gold amount, a coin reward with its icon, and a descriptive sentence
 * under the row. A buy button sends a purchase request for this row's id. The group's name
 * accessors are backed by packageName instead of the inherited name field.
 */
package net.brironor.ui;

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
import net.renvatec.request.RequestBuilder;

/**
 * IAP package row
 */
public final class IapPackageRow extends Group {
    /**
     * The buy button's listener captures this id, and it is the only constructor value sent to the
     * server.
     */
    private int rowId;
    private int goldAmount;
    private Image packageImage;
    private Label goldLabel;
    private Label coinLabel;
    private Image coinIcon;
    private Image shadowImage;
    private Image buyButton;
    private Label descriptionLabel;
    private String description;
    private String packageName;
    private int coinReward;

    public IapPackageRow(int rowId, int goldAmount, String name, int coinValue, String desc) {
        super();

        this.rowId = rowId;
        this.goldAmount = goldAmount;
        this.packageName = name;
        this.coinReward = coinValue;
        this.description = desc;

        Image background = new Image(Assets.ninePatch("bg-row-inner"));
        background.setWidth(1140);
        background.setHeight(120);
        background.setPosition(60, 30);
        addActor(background);

        //  Shadow image
        shadowImage = new Image(Assets.instance.skin.getDrawable("iap-shadow"));
        // The shadow and the buy button use the same formula, so both are centered on (650, 90):
        // half of the 1140 by 120 background plus the 80 and 30 offsets. The background's own
        // position is not included, so this point is not the background's center.
        shadowImage.setPosition(
                background.getWidth() / 2 - shadowImage.getWidth() / 2 + 80,
                background.getHeight() / 2 - shadowImage.getHeight() / 2 + 30
        );
        addActor(shadowImage);

        //  Package image
        packageImage = new Image(Assets.instance.skin.getDrawable("iap-dola"));
        packageImage.setScale(1.2f);
        packageImage.setPosition(200, 60);
        addActor(packageImage);

        //  Gold amount
        goldLabel = new Label(CardUtils.formatWithDots(goldAmount), Assets.instance.skin, "utm-avo-25bold-white");
        // Right-aligned in a 20-wide box at x 170, so longer numbers grow leftwards from about x
        // 190.
        goldLabel.setFontScale(1.6f);
        goldLabel.setAlignment(Align.right);
        goldLabel.setWidth(20);
        goldLabel.setPosition(170, 70);
        addActor(goldLabel);

        //  Coin icon
        coinIcon = new Image(Assets.instance.skin.getDrawable("coin"));
        coinIcon.setPosition(1050, 50);
        coinIcon.setScale(0.7f);
        addActor(coinIcon);

        //  Coin value
        coinLabel = new Label(CardUtils.formatWithDots(coinValue), Assets.instance.skin, "utm-avo-25bold-white");
        coinLabel.setFontScale(1.5f);
        coinLabel.setWidth(100);
        coinLabel.setAlignment(Align.right);
        // Right-aligned in a 100-wide box starting at x 940, so the number ends near x 1040, just
        // left of the coin icon at 1050.
        coinLabel.setPosition(940, 70);
        addActor(coinLabel);

        //  Buy button
        buyButton = ButtonFactory.createPressableImage("iap-nhanngay");
        buyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // super.clicked keeps ClickListener's own click handling before the purchase
                // request is sent.
                super.clicked(event, x, y);
                BaseGame.sharedStore.send(RequestBuilder.buildPackagePurchase(rowId));
            }
        });
        buyButton.setPosition(
                background.getWidth() / 2 - buyButton.getWidth() / 2 + 80,
                background.getHeight() / 2 - buyButton.getHeight() / 2 + 30
        );
        addActor(buyButton);

        //  Description
        String descText = Assets.localize("iap-a-str1") + " " + CardUtils.formatWithDots(goldAmount)
            + " " + Assets.localize("iap-a-str2") + " " + CardUtils.formatWithDots(coinValue) + " " + GameState.currencyName;
        descriptionLabel = new Label(descText, Assets.instance.skin, "utm-avo-25bold-white", new Color(0xff9600ff));
        // A y of -10 places the sentence below the row's bottom edge.
        descriptionLabel.setPosition(100, -10);
        addActor(descriptionLabel);
    }

    /**
     * Both name accessors use packageName, so setName changes what getName returns without
     * touching the inherited name field.
     */
    @Override
    public String getName() {
        return packageName;
    }

    @Override
    public void setName(String name) {
        packageName = name;
    }
}
