/*
 * Checks the transfer form when confirm is clicked and calls RechargeScreen.showConfirmPopup only
 * when every check passes. The checks run in a fixed order, and the first one that fails shows one
 * toast and ends the click.
 */
package net.brironor.screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;
import net.brironor.core.GameState;

final class ConfirmClickListener extends ClickListener {
    final RechargeScreen screen;

    ConfirmClickListener(RechargeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        String amountText = this.screen.amountField.getText();
        String recipient = this.screen.recipientField.getText();
        // The fee check runs before the fields are read, so an account holding less cash than
        // GameState.fee is stopped even when the form is valid.
        if(GameState.account.cash < GameState.fee) {
            this.screen.showToast(Assets.localize("str-bpdv") + " " + GameState.fee + " " + Assets.localize("str-bpdv1"), 770);
        } else if(amountText.equals("")) {
            this.screen.showToast(Assets.localize("str-sckhl"), 500);
        } else if(recipient.equals("")) {
            this.screen.showToast(Assets.localize("str-nnkhl"), 500);
        } else if(!amountText.equals("") && !recipient.equals("")) {
            try {
                // The digits-only filter still lets a long number exceed int range; parseInt then
                // throws, and the catch only logs it, with no toast.
                int amount = Integer.parseInt(amountText);
                if(amount > GameState.account.cash) {
                    this.screen.showToast(Assets.localize("str-sclhschc"), 770);
                } else if(amount < this.screen.minAmount) {
                    this.screen.showToast(Assets.localize("str-gdttl") + CardUtils.formatWithDots((long)this.screen.minAmount) + " " + Assets.localize("text"), 770);
                } else if(amount > this.screen.maxAmount && this.screen.maxAmount != 0) {
                    this.screen.showToast(Assets.localize("str-sctdctc") + " " + CardUtils.formatWithDots((long)this.screen.maxAmount) + " " + Assets.localize("text"), 770);
                } else if(GameState.account.cash - CardUtils.parseNumber(this.screen.spentLabel.getText().toString()) - amount < this.screen.remainingLimit) {
                    this.screen.showToast(Assets.localize("str-scsgd") + " " + CardUtils.formatWithDots((long)this.screen.remainingLimit), 770);
                } else {
                    this.screen.showConfirmPopup(amount, recipient, this.screen.spentLabel.getText().toString(), this.screen.noteField.getText(), this.screen.transferHelper.rate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
