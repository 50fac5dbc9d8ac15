/*
 * Builds a fixed-layout scene2d card in one of two ways. The first constructor picks a labelled
 * icon button from a type string and shows two formatted amounts. The second shows a coin amount,
 * a title and either a remotely loaded picture or a placeholder image. Both add children at
 * absolute coordinates and end by setting the group origin to its center, so scaling or rotating
 * the card pivots around its middle.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;

/**
 * Card showing an icon or image together with a coin amount.
 */
public final class CurrencyCard extends Group {
    public Image emptyImage;
    public RemoteImage remoteAvatar;
    /**
     * Only the first constructor sets this, and only when type matches none of the localized
     * names; the card then shows an empty-image button instead of a labelled one.
     */
    public boolean isPlaceholder = false;
    public LabelButton iconButton;
    int count = 0;

    // Map currency type
    public CurrencyCard(String type, int amountOther, int amountVNĐ) {
        // Each branch compares type with a lower-cased localized string, so type must already be
        // lower case to match; a null type throws here.
        if (type.equals(Assets.localize("cpvt").toLowerCase())) {
            iconButton = new LabelButton(Assets.localize("cpvt"));
        } else if (type.equals(Assets.localize("cpmbb").toLowerCase())) {
            iconButton = new LabelButton(Assets.localize("cpmb"));
        } else if (type.equals(Assets.localize("cpvn").toLowerCase())) {
            iconButton = new LabelButton(Assets.localize("cpvn"));
        } else {
            isPlaceholder = true;
            iconButton = new LabelButton("", "img-empty", 1.4f, -1);
        }
        // The origin is set to the center so the 1.2 scale grows the button around its middle
        // rather than its bottom-left corner.
        iconButton.setScale(1.2f);
        iconButton.setOrigin(Align.center);
        iconButton.setPosition(50, 20);
        addActor(iconButton);

        Image iconImage = new Image(Assets.ninePatch("bg-money"));
        iconImage.setWidth(260);
        iconImage.setHeight(61);
        iconImage.setPosition(50, -87);
        addActor(iconImage);

        // The text from CardUtils.shortNumber is right-aligned in a 109-wide box, so its right
        // edge stays put as the number of characters changes.
        Label amountOtherLabel = new Label(CardUtils.shortNumber(amountOther), Assets.instance.skin, "utm-avo-25bold-white", new Color(0xEAFFFF));
        amountOtherLabel.setFontScale(1.4f);
        amountOtherLabel.setWidth(109);
        amountOtherLabel.setHeight(40);
        amountOtherLabel.setAlignment(Align.right);

        amountOtherLabel.setPosition(240, 150);
        addActor(amountOtherLabel);

        Image coinImage = ButtonFactory.createPressableImage("coin");
        coinImage.setPosition(40, -85);
        coinImage.setScale(0.65f);
        addActor(coinImage);

        // Children added later draw on top, so this amount and the coin image sit over the money
        // background added earlier.
        Label amountVNDLabel = new Label(CardUtils.formatWithDots(amountVNĐ), Assets.instance.skin, "utm-avo-30-cam");
        amountVNDLabel.setPosition(130, -75);
        amountVNDLabel.setFontScale(1.2f);
        addActor(amountVNDLabel);

        setOrigin(Align.center);
    }

    public CurrencyCard(String noticeName, String path, int amount) {
        super();
        Image backgroundNotice = new Image(Assets.ninePatch("bg-money"));
        backgroundNotice.setWidth(290);
        backgroundNotice.setHeight(60);
        backgroundNotice.setPosition(75, 20);
        addActor(backgroundNotice);

        Image linkPhoto = ButtonFactory.createPressableImage("coin");
        linkPhoto.setPosition(45, 15);
        linkPhoto.setScale(0.7f);
        addActor(linkPhoto);

        Label noticeMoney = new Label(CardUtils.formatWithDots(amount), Assets.instance.skin, "utm-avo-30-cam");
        noticeMoney.setPosition(125, 30);
        noticeMoney.setFontScale(1.2f);
        addActor(noticeMoney);

        String nm = "";
        try {
            // With a path, the text after the last slash becomes the cache name for RemoteImage,
            // e.g. "a/b/pic.png" gives "pic.png"; without one a placeholder is shown, so at most
            // one of remoteAvatar and emptyImage is set.
            if (path!= null) {
                nm = path.substring(path.lastIndexOf('/') + 1);
                remoteAvatar = new RemoteImage(nm, path, 200, 150);
                remoteAvatar.setScale(1.5f);
                remoteAvatar.setPosition(50, 110);
                addActor(remoteAvatar);
            } else {
                emptyImage = ButtonFactory.createPressableImage("img-empty");
                emptyImage.setScale(1.6f);
                emptyImage.setPosition(30, 120);
                addActor(emptyImage);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        Label content = new Label(noticeName, Assets.instance.skin, "roboto-bold-29-white", Color.GOLDENROD);
        content.setWidth(200);
        content.setAlignment(Align.center);
        content.setPosition(100, 350);
        addActor(content);
        setOrigin(Align.center);

    }
}
