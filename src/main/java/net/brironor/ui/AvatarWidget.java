/*
 * Builds a scene2d group in one of three layouts: a standalone VIP badge with digit images, an
 * avatar picture with a hidden check mark, or that avatar plus a VIP badge, coin and gold balance
 * rows and the account name. Avatar ids 1–17 come from skin drawables. Other ids are fetched over
 * HTTP on a background thread, padded to power-of-two size, and turned into a circular texture on
 * the render thread via postRunnable. showDigit and setNumberPosition share numberImage, so each
 * digit must be created, placed and added before the next showDigit call replaces it. setVipLevel
 * reads the avatar's size, and setCoins and setGold write balances back into GameState.account.
 */
package net.brironor.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;

/**
 * The fields width and height keep avatarSize and cellSize for the download callback and
 * setVipLevel. numberImage references only the latest digit; earlier digits stay as children but
 * are no longer held here.
 */
public final class AvatarWidget extends Group {

    /** The selected. */
    public boolean selected = false;

    /** The vip badge. */
    public Image vipBadge;

    /** The number image. */
    private Image numberImage;

    /** The avatar id. */
    public int avatarId;

    /** The coin icon. */
    private Image coinIcon;

    /** The avatar region. */
    TextureRegion avatarRegion;

    /** The width. */
    int width;

    /** The height. */
    int height;

    /** The check mark. */
    Image checkMark;

    /** The avatar. */
    public Image avatar;

    /** The pending width. */
    float pendingWidth;

    /** The pending height. */
    float pendingHeight;

    /** The coin background. */
    Image coinBackground;

    /** The coin label. */
    Label coinLabel;

    /** The gold background. */
    Image goldBackground;

    /** The gold icon. */
    private Image goldIcon;

    /** The gold label. */
    Label goldLabel;

    /**
     * Instantiates a new avatar widget.
     *
     * @param vipLevel the vip level
     * @param vipbPosX the vipb pos x
     * @param compact  the compact
     */
    public AvatarWidget(int vipLevel, float vipbPosX, boolean compact) {
        // Levels outside 0–20 leave the group empty, with no badge or digits added.
        if (vipLevel < 0 || vipLevel >= 21)
            return;
        // Picks the badge drawable by level band: 0–5, 6–10, 11–15 or 16–20.
        if (vipLevel >= 0 && vipLevel <= 5)
            vipBadge = new Image(Assets.instance.skin.getDrawable("vip-1to5"));
        else if (vipLevel > 5 && vipLevel <= 10)
            vipBadge = new Image(Assets.instance.skin.getDrawable("vip-6to10"));
        else if (vipLevel > 10 && vipLevel <= 15)
            vipBadge = new Image(Assets.instance.skin.getDrawable("vip-11den15"));
        else if (vipLevel > 15 && vipLevel <= 20)
            vipBadge = new Image(Assets.instance.skin.getDrawable("vip-16den20"));
        else if (vipLevel > 20)
            vipBadge = new Image(Assets.instance.skin.getDrawable("vip-tren20"));

        // The badge sits at the caller's x and a fixed y of 490, scaled 1.3 about its centre; the
        // digit offsets below use its unscaled width.
        vipBadge.setPosition(vipbPosX, 490f);
        vipBadge.setOrigin(Align.center);
        vipBadge.setScale(1.3f);
        addActor(vipBadge);

        // posX and posY are the badge's unscaled bottom-left corner, the anchor for every digit
        // position.
        final float posX = vipBadge.getX();
        final float posY = vipBadge.getY();

        String numString = String.valueOf(vipLevel);

        // A one-digit level draws a single digit centred on the badge and 35 above its base; for
        // example, an 80-wide badge and a 20-wide digit give x = posX + 30.
        if (numString.length() == 1) {
            showDigit(vipLevel);
            setNumberPosition(posX + (vipBadge.getWidth() / 2 - numberImage.getWidth() / 2), posY + 35);
            numberImage.setOrigin(Align.center);
            addActor(numberImage);

        } else if (numString.length() == 2) {

            // A two-digit level is split on its decimal string, so 12 becomes "1" and "2", placed
            // 20 left and 20 right of the centred position.
            String digit1 = numString.substring(0, 1);
            String digit2 = numString.substring(1, 2);

            showDigit(Integer.parseInt(digit1));
            setNumberPosition(vipBadge.getWidth() / 2 - numberImage.getWidth() / 2 + posX - 20, posY + 35);
            numberImage.setOrigin(Align.center);
            addActor(numberImage);
            // showDigit replaces numberImage here, so the first digit must already be added before
            // this call.
            showDigit(Integer.parseInt(digit2));
            setNumberPosition(posX + (vipBadge.getWidth() / 2 - numberImage.getWidth() / 2) + 20, posY + 35);

            numberImage.setOrigin(Align.center);
            addActor(numberImage);
        }

        // Compact mode hides the badge and moves the current numberImage to y 510, centred on the
        // badge's x.
        if (compact) {
            vipBadge.setVisible(false);
            setNumberPosition(
                    posX + (vipBadge.getWidth() / 2 - numberImage.getWidth() / 2), 510);
        }
    }

    /**
     * Instantiates a new avatar widget.
     *
     * @param avatarId   the avatar id
     * @param avatarSize the avatar size
     * @param cellSize   the cell size
     */
    public AvatarWidget(int avatarId, int avatarSize, int cellSize) {
        // Stores the requested sizes in the width and height fields, which the download callback
        // later uses to size the fetched image.
        this.avatarId = avatarId;
        width = avatarSize;
        height = cellSize;
        checkMark = new Image(Assets.instance.skin.getDrawable("Check"));
        // Scales the check mark to the cell less a fixed margin, then shifts it 30 right and 32
        // up; for example, a 100-wide check with avatarSize 120 gets an x scale of 1.2 − 0.17 =
        // 1.03.
        checkMark.setScale(avatarSize / checkMark.getWidth() - .17f, cellSize / checkMark.getHeight() - .12f);
        checkMark.setPosition(checkMark.getX() + 30, checkMark.getY() + 32);
        checkMark.setVisible(false);

        // Ids above 60 are replaced by a random value from 0 to 8; ids 18 to 60 are then clamped
        // to 17, so they all show skin avatar 17.
        if (avatarId > 60)
            avatarId = new Random().nextInt(9);
        if (avatarId > 17)
            avatarId = 17;
        // Ids 1–17 name skin drawables; any other id, including zero and negatives, goes to the
        // HTTP download.
        if (avatarId > 0 && avatarId <= 17) {
            avatar = new Image(Assets.instance.skin.getDrawable(String.valueOf(avatarId)));
            // Scaling by size ratios makes the drawn image avatarSize by cellSize, whatever the
            // drawable's own size.
            avatar.setScale(avatarSize / avatar.getWidth(), cellSize / avatar.getHeight());
            // The group has no size yet, so getWidth() and getHeight() are 0 and the avatar's
            // corner lands at (−cellSize/2, −cellSize/2).
            avatar.setPosition(getWidth() / 2 - cellSize / 2f, getHeight() / 2 - cellSize / 2f);
            addActor(avatar);
            // The check mark is added after the avatar so it draws on top; toggleCheck shows it.
            addActor(checkMark);
        } else {
            pendingWidth = avatarSize;
            pendingHeight = cellSize;
            // In this branch the avatar actor is created later on the render thread, and the check
            // mark is not added to the group.
            loadAvatar("http://203.0.113.10/avatar/avatar_" + avatarId + ".png");
        }
    }

    /**
     * Instantiates a new avatar widget.
     *
     * @param avatarId   the avatar id
     * @param avatarSize the avatar size
     * @param cellSize   the cell size
     * @param typeMoney  the type money
     * @param vipLevel   the vip level
     * @param vipScale   the vip scale
     */
    public AvatarWidget(int avatarId, int avatarSize, int cellSize, int typeMoney, int vipLevel, float vipScale) {

        // Id 0 is mapped to avatar 1 before the shared id rules below; only this constructor does
        // this.
        if (avatarId == 0) avatarId = 1;
        this.avatarId = avatarId;
        width = avatarSize;
        height = cellSize;
        checkMark = new Image(Assets.instance.skin.getDrawable("Check"));
        checkMark.setScale(avatarSize / checkMark.getWidth() - .17f, cellSize / checkMark.getHeight() - .12f);
        checkMark.setPosition(checkMark.getX() + 30, checkMark.getY() + 32);
        checkMark.setVisible(false);

        if (avatarId > 60)
            avatarId = new Random().nextInt(9);
        if (avatarId > 17)
            avatarId = 17;
        if (avatarId > 0 && avatarId <= 17) {
            avatar = new Image(Assets.instance.skin.getDrawable(String.valueOf(avatarId)));
            avatar.setScale(avatarSize / avatar.getWidth(), cellSize / avatar.getHeight());
            avatar.setPosition(getWidth() / 2 - cellSize / 2f, getHeight() / 2 - cellSize / 2f);
            addActor(avatar);
            addActor(checkMark);
            // The badge is built only for skin avatars, since setVipLevel derives its scale and
            // offsets from the avatar's size.
            setVipLevel(vipLevel, vipScale);

        } else {
            pendingWidth = avatarSize;
            pendingHeight = cellSize;
            loadAvatar("http://203.0.113.10/avatar/avatar_" + avatarId + ".png");
        }


        /**Contain information about user money */


        if (typeMoney == 0) {

            // Only typeMoney 0 builds the balance rows and name label; any other value leaves just
            // the avatar and badge.
            coinBackground = new Image(Assets.ninePatch("bg-money"));
            coinBackground.setHeight(50);
            coinIcon = new Image(Assets.instance.skin.getDrawable("coin"));
            coinIcon.setScale(.63f);
            // Balances are formatted from the shared account state at construction; setCoins and
            // setGold refresh them later.
            coinLabel = new Label(CardUtils.formatWithDots(GameState.account.cash), Assets.instance.skin, "utm-avo-25bold-white", new Color(0x11AEBEFF));
            coinLabel.setFontScale(1.1f);
            coinLabel.setWidth(200);
            coinLabel.setAlignment(Align.left);

            // Gold actors are created even when they are not added, so setCoins and setGold can
            // always reposition them.
            goldBackground = new Image(Assets.ninePatch("bg-money"));
            goldBackground.setHeight(50);
            goldIcon = new Image(Assets.instance.skin.getDrawable("gold"));
            goldIcon.setScale(.63f);
            goldLabel = new Label(CardUtils.formatWithDots(GameState.account.money), Assets.instance.skin, "utm-avo-25bold-white", new Color(0xFDD158FF));
            goldLabel.setFontScale(1.1f);
            goldLabel.setWidth(200);
            goldLabel.setAlignment(Align.left);

            // Background width is 20 per digit of the balance divided by 10, plus 90; for example,
            // cash 12345 gives 1234, four digits, so 4 × 20 + 90 = 170.
            coinBackground.setWidth(String.valueOf(GameState.account.cash / 10L).length() * 20 + 90);
            goldBackground.setWidth(String.valueOf(GameState.account.money / 10L).length() * 20 + 90);
            // The coin row starts at x 110, with y measured from the group's centre less half a
            // cell.
            coinBackground.setPosition(110, this.getHeight() / 2 - cellSize / 2f + 20);
            coinIcon.setPosition(90, this.getHeight() / 2 - cellSize / 2f + 15);
            coinLabel.setPosition(170, this.getHeight() / 2 - cellSize / 2f + 30);

            // The gold row starts after the coin background; with the 170 example, the background
            // is at x 110 + 170 + 50 = 330, the icon at 310 and the label at 390.
            goldBackground.setPosition(coinBackground.getX() + coinBackground.getWidth() + 50, -15);
            goldIcon.setPosition(coinBackground.getX() + coinBackground.getWidth() + 30, -20);
            goldLabel.setPosition(coinBackground.getX() + coinBackground.getWidth() + 110, -5);

            addActor(coinBackground);
            addActor(coinIcon);
            addActor(coinLabel);

            // The gold row is shown only when GameState.currencyMode is 1.
            if (GameState.currencyMode == 1){
                addActor(goldBackground);
                addActor(goldIcon);
                addActor(goldLabel);
            }
            // A null username skips truncation and reaches the label as null; "abcdefghijkl"
            // becomes "abcdefghij..".
            String name;
    			/*if user name less than 10, show all else show 10 + '..'*/
            if (GameState.account.username != null && GameState.account.username.length() > 10)
                name = GameState.account.username.substring(0, 10) + "..";
            else
                name = GameState.account.username;
            DynamicLabel nameLabel = new DynamicLabel(name, Assets.instance.skin, "utm-avo-25bold-white");
            nameLabel.setFontScale(1.5f);

            // The name sits 195 right of the avatar's left edge at y 0, with a font scale of 1.5.
            nameLabel.setPosition(getWidth() / 2 - cellSize / 2f + 195, 0);
            addActor(nameLabel);
        }
    }

    /**
     * Make circular. Returns the source unchanged when it is not square.
     *
     * @param source the source
     * @param width  the width
     * @param height the height
     * @return the pixmap
     */
    public static Pixmap makeCircular(Pixmap source, int width, int height) {
        // The output pixmap matches the source's full size, which can exceed width × height when
        // the source is power-of-two padded; only the width × height area is written.
        Pixmap tempPixmap = new Pixmap(source.getWidth(), source.getHeight(), Pixmap.Format.RGBA8888);
        if (width != height) {
            tempPixmap.dispose();
            return source;
        }
        // Pixels strictly within radius width/2 of the centre are copied and the rest made fully
        // transparent; for a 4×4 image, radius 2, pixel (0,0) is about 2.83 away and cleared,
        // while (2,2) is 0 away and kept.
        double radius = width / 2d;
        for (int x = 0; x < height; x++) {
            for (int y = 0; y < width; y++) {
                // y walks columns and x walks rows; both stay below width because the image is
                // square.
                double d = Math.sqrt((radius - y) * (radius - y) + (radius - x) * (radius - x));
                if (d < radius)
                    tempPixmap.drawPixel(y, x, source.getPixel(y, x));
                else
                    tempPixmap.drawPixel(y, x, 0x00000000);
            }
        }
        // The caller must dispose the returned pixmap when it is not the source.
        return tempPixmap;
    }

    /**
     * Sets the position of the number image.
     *
     * @param x x position
     * @param y y position
     */
    private void setNumberPosition(float x, float y) {
        numberImage.setX(x);
        numberImage.setY(y);
    }

    /**
     * Creates the image for a single vip digit.
     *
     * @param number the number
     */
    private void showDigit(int number) {
        // Values outside 0–9 match no case and leave numberImage as it was.
        switch (number) {
            case 0:
                numberImage = new Image(Assets.instance.skin.getDrawable("numvip0"));
                break;
            case 1:
                numberImage = new Image(Assets.instance.skin.getDrawable("numvip1"));
                break;
            case 2:
                numberImage = new Image(Assets.instance.skin.getDrawable("numvip2"));
                break;
            case 3:
                numberImage = new Image(Assets.instance.skin.getDrawable("numvip3"));
                break;
            case 4:
                numberImage = new Image(Assets.instance.skin.getDrawable("numvip4"));
                break;
            case 5:
                numberImage = new Image(Assets.instance.skin.getDrawable("numvip5"));
                break;
            case 6:
                numberImage = new Image(Assets.instance.skin.getDrawable("numvip6"));
                break;
            case 7:
                numberImage = new Image(Assets.instance.skin.getDrawable("numvip7"));
                break;
            case 8:
                numberImage = new Image(Assets.instance.skin.getDrawable("numvip8"));
                break;
            case 9:
                numberImage = new Image(Assets.instance.skin.getDrawable("numvip9"));
                break;
        }
    }

    /**
     * Load avatar.
     *
     * @param url the url
     */
    private void loadAvatar(final String url) {

        // Download and decoding run on a new thread; only texture creation and actor changes are
        // posted to the application thread, where GL textures and scene2d actors must be handled.
        new Thread(new Runnable() {
            /**
             * Download into.
             *
             * @param buffer the buffer
             * @param urlStr the ur l str
             * @return the int
             */
            private int downloadInto(byte[] buffer, String urlStr) {

                InputStream in = null;
                try {
                    // Any failure, from connecting to reading, returns 0, which run() treats as no
                    // image.
                    HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
                    conn.setDoInput(true);
                    conn.setDoOutput(false);
                    conn.setUseCaches(true);
                    conn.connect();

                    in = conn.getInputStream();
                    int offset = 0;
                    for (; ; ) {
                        // Each read continues filling from offset, so short reads simply loop
                        // until -1.
                        int read = in.read(buffer, offset, buffer.length - offset);
                        if (read == -1)
                            break;
                        offset += read;
                        // a full buffer never reaches the end of the stream, so the image is skipped
                        if (offset == buffer.length)
                            return 0;
                    }
                    return offset;
                } catch (Exception e) {
                    return 0;
                } finally {
                    // The stream is closed on every path, including the early return for a full
                    // buffer.
                    StreamUtils.closeQuietly(in);
                }
            }

            /* (non-Javadoc)
             * @see java.lang.Runnable#run()
             */
            @Override
            public void run() {
                // The 204800-byte buffer caps the image size; files of that size or larger yield
                // 0.
                byte[] buffer = new byte[200 * 1024];
                final int dataLen = downloadInto(buffer, url);
                // A zero length ends the thread without touching the group.
                if (dataLen == 0)
                    return;

                final Pixmap pixmap;
                try {
                    // Decoding errors also end the thread silently.
                    pixmap = new Pixmap(buffer, 0, dataLen);
                } catch (Exception e) {
                    return;
                }
                final int origWidth = pixmap.getWidth();
                final int origHeight = pixmap.getHeight();

                // Pads the image to power-of-two sizes; for example, 100×80 becomes 128×128 with
                // the image at the top-left corner, and the TextureRegion below crops back to
                // 100×80.
                int potWidth = MathUtils.nextPowerOfTwo(pixmap.getWidth());
                int potHeight = MathUtils.nextPowerOfTwo(pixmap.getHeight());

                final Pixmap potPixmap = new Pixmap(potWidth, potHeight, pixmap.getFormat());
                potPixmap.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(), pixmap.getHeight());
                // The decoded pixmap is freed once copied; only potPixmap crosses to the render
                // thread.
                pixmap.dispose();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Masking uses the original size, so a non-square image keeps the padded
                        // pixmap unchanged.
                        Pixmap circular = makeCircular(potPixmap, origWidth, origHeight);
                        // new Texture uploads the pixels, so both pixmaps can be disposed straight
                        // after; circular is disposed separately only when it is a new pixmap.
                        avatarRegion = new TextureRegion(new Texture(circular), 0, 0, origWidth, origHeight);
                        if (circular != potPixmap)
                            circular.dispose();
                        potPixmap.dispose();
                        if (avatarRegion != null) {
                            avatar = new Image(avatarRegion);
                            // The fetched avatar is sized directly to avatarSize × cellSize,
                            // whereas skin avatars are scaled.
                            avatar.setSize(width, height);
                            avatar.setPosition(getWidth() / 2 - height / 2f, getHeight() / 2 - height / 2f);

                            addActor(avatar);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Toggle check.
     */
    public void toggleCheck() {
        // Flips selected and mirrors it on the check mark.
        selected = !selected;
        checkMark.setVisible(selected);
    }

    /**
     * Sets the vip level.
     *
     * @param vipLevel the vip level
     * @param vipScale the vip scale
     */
    public void setVipLevel(int vipLevel, float vipScale) {
        // Only levels 1–20 are accepted; unlike the badge-only constructor, level 0 is rejected.
        // avatar must be non-null because its size drives every offset and scale below.
        if (vipLevel <= 0 || vipLevel >= 21)
            return;
        if (vipLevel > 0 && vipLevel <= 5)
            vipBadge = new Image(Assets.instance.skin.getDrawable("vip-1to5"));
        else if (vipLevel > 5 && vipLevel <= 10)
            vipBadge = new Image(Assets.instance.skin.getDrawable("vip-6to10"));
        else if (vipLevel > 10 && vipLevel <= 15)
            vipBadge = new Image(Assets.instance.skin.getDrawable("vip-11den15"));
        else if (vipLevel > 15 && vipLevel <= 20)
            vipBadge = new Image(Assets.instance.skin.getDrawable("vip-16den20"));
        else if (vipLevel > 20)
            vipBadge = new Image(Assets.instance.skin.getDrawable("vip-tren20"));

        // Centres the badge horizontally and lowers it by 60 units of the avatar drawable, scaled
        // to the cell; a cell of 100 with a 200-high drawable moves it down 30.
        vipBadge.setPosition(getWidth() / 2 - vipBadge.getWidth() / 2, (getHeight() / 2 - vipBadge.getHeight() / 2) - (height / avatar.getHeight() * 60));
        vipBadge.setOrigin(Align.center);
        // The badge scale is avatarSize × vipScale over the drawable's width; for example, 100 × 1
        // / 200 = 0.5.
        vipBadge.setScale(width * vipScale / avatar.getWidth());
        addActor(vipBadge);

        String numString = String.valueOf(vipLevel);

        if (numString.length() == 1) {
            showDigit(vipLevel);
            // A single digit is centred and lowered by 50 scaled units.
            setNumberPosition(getWidth() / 2 - (numberImage.getWidth() / 2), (getHeight() / 2 - numberImage.getHeight() / 2) - (height / avatar.getHeight() * 50));
            numberImage.setOrigin(Align.center);
            // Digits use 0.7 of the badge's scale, which is 0.35 with the numbers above.
            numberImage.setScale(vipScale * .7f * width / avatar.getWidth());
            addActor(numberImage);

        } else if (numString.length() == 2) {

            String digit1 = numString.substring(0, 1);
            String digit2 = numString.substring(1, 2);

            showDigit(Integer.parseInt(digit1));
            // Two digits sit 14 scaled units left and right of centre, which is ±7 when width is
            // 100 and the drawable is 200 wide.
            setNumberPosition((getWidth() / 2 - numberImage.getWidth() / 2) - ((width / avatar.getWidth()) * 14), (getHeight() / 2 - numberImage.getHeight() / 2) - (height / avatar.getHeight() * 50));
            numberImage.setOrigin(Align.center);
            numberImage.setScale(vipScale * .7f * width / avatar.getWidth());
            addActor(numberImage);
            showDigit(Integer.parseInt(digit2));
            setNumberPosition((getWidth() / 2 - numberImage.getWidth() / 2) + ((width / avatar.getWidth()) * 14), (getHeight() / 2 - numberImage.getHeight() / 2) - (height / avatar.getHeight() * 50));
            numberImage.setOrigin(Align.center);
            numberImage.setScale(vipScale * .7f * width / avatar.getWidth());
            addActor(numberImage);
        }
    }

    /**
     * Sets the coins.
     *
     * @param _u the new coins
     */
    public void setCoins(long _u) {
        // Writes the new cash into the shared GameState.account before refreshing the label. This
        // requires the balance rows built by the third constructor with typeMoney 0.
        GameState.account.cash = _u;
        coinLabel.setText(CardUtils.formatWithDots(GameState.account.cash));
        // Resizing the coin background shifts the gold row, whose x is measured from the coin
        // background's right edge; 99 gives 9, one digit, width 110, and the gold background at
        // 270.
        coinBackground.setWidth(String.valueOf(_u / 10L).length() * 20 + 90);
        goldBackground.setPosition(coinBackground.getX() + coinBackground.getWidth() + 50, -15);
        goldIcon.setPosition(coinBackground.getX() + coinBackground.getWidth() + 30, -20);
        goldLabel.setPosition(coinBackground.getX() + coinBackground.getWidth() + 110, -5);
    }

    /**
     * Sets the gold.
     *
     * @param _c the new gold
     */
    public void setGold(long _c) {
        // Writes the new gold into GameState.account and resizes only the gold background; its x
        // is recomputed from the unchanged coin background, so the gold row does not move.
        GameState.account.money = _c;
        goldLabel.setText(CardUtils.formatWithDots(GameState.account.money));
        // For example, 1000000 gives 100000, six digits, so the width is 210.
        goldBackground.setWidth(String.valueOf(_c / 10L).length() * 20 + 90);
        goldBackground.setPosition(coinBackground.getX() + coinBackground.getWidth() + 50, -15);
        goldIcon.setPosition(coinBackground.getX() + coinBackground.getWidth() + 30, -20);
        goldLabel.setPosition(coinBackground.getX() + coinBackground.getWidth() + 110, -5);
    }
}
