/*
 * Builds one row for a pending player request, showing the player's name and dot-formatted total
 * score beside a coin icon, plus accept and decline buttons. Both buttons send the same bet action
 * for the player and current match, with type code 4 and the total score; only the final flag
 * differs, true to accept and false to decline. Each then asks the table screen to drop the log
 * entry keyed by the player's table name. Declining also invalidates the passed Table so its
 * layout is recomputed.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.Assets;
import net.talrolor.core.BaseGame;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;
import net.renvatec.request.RequestBuilder;
import net.a.a.f.table.PlayerView;
import net.a.a.f.table.TableScreen;

/**
 * Row component for displaying a player request at the table.
 * Shows player info with accept/cancel buttons.
 */
public final class RequestRow extends Group {
    public RequestRow(final PlayerView player, final long totalScore, final Table table, final TableScreen tableScreen) {
        Image background = new Image(Assets.instance.skin.getDrawable("bacay-slot"));
        Image acceptButton = ButtonFactory.createPressableImage("bacay-accept");
        acceptButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                BaseGame.sharedStore.send(RequestBuilder.buildBetAction(player.playerId, GameState.session.matchId, totalScore, 4, true));
                tableScreen.removeLogEntry(player.tableName);
            }

        });
        Image cancelButton = ButtonFactory.createScaledImage("btn-cacel2", 0.68f);
        cancelButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                BaseGame.sharedStore.send(RequestBuilder.buildBetAction(player.playerId, GameState.session.matchId, totalScore, 4, false));
                table.invalidate();
                tableScreen.removeLogEntry(player.tableName);
            }

        });

        Image coinIcon = ButtonFactory.createScaledImage("coin", 0.315f);
        
        // Truncate long character names to 10 characters
        String displayName = player.tableName;
        // No ellipsis is added, and a null name skips the cut.
        if(player.tableName!=null && player.tableName.length() > 10) {
            displayName = player.tableName.substring(0, 10);
        }
        
        Label nameLabel = new Label(displayName, Assets.instance.skin, "utm-avo-42");
        nameLabel.setFontScale(0.7f);
        Label amountLabel = new Label(CardUtils.formatWithDots(totalScore), Assets.instance.skin, "utm-avo-25bold-white", Color.SKY);
        amountLabel.setFontScale(0.7f);
        acceptButton.setPosition(330, 0);
        // The cancel image is scaled to 0.68 and dropped 16 units so it sits 150 units right of
        // the accept button.
        cancelButton.setPosition(480, -16);
        coinIcon.setPosition(-10, 5);
        nameLabel.setPosition(120, 30);
        amountLabel.setPosition(120, 5);

        addActor(background);
        addActor(acceptButton);
        addActor(cancelButton);
        addActor(coinIcon);
        addActor(nameLabel);
        addActor(amountLabel);
    }
}
