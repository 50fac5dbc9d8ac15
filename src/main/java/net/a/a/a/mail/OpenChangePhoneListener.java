/*
 * Builds the phone-change and OTP sub-tab of the account dialog each time its button is clicked.
 * The click sets subTab to 4 and clears the old bank content. It then adds a background, labels,
 * two text-box backgrounds, a phone label and an OTP label to dialogWindow. The two labels start
 * with localized placeholder text. The same Label objects are handed to the field listeners, the
 * send-OTP listener and the confirm listener, so typing and checking happen on shared actors. The
 * OTP request toggle is stored in dialog.actionButton, replacing any earlier one, so other code
 * reaches the newest button through that field.
 */
package net.a.a.a.mail;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.talrolor.core.Assets;
import net.brironor.core.GameState;
import net.brironor.ui.ImageToggle;
import net.brironor.ui.LabelButton;

// otp tab
final class OpenChangePhoneListener extends ClickListener {
	/**
	 * Builds sub-tab 4 in place, with phone entry, OTP entry, an OTP request button and an
	 * activation button.
	 */
	OpenChangePhoneListener(AccountDialog accountDialog) {
		super();
		dialog = accountDialog;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		dialog.subTab = 4;
		// Clears the previous content first so the actors added below do not stack on the old
		// ones.
		dialog.clearBankContent();

		// The inner background is added first so that every later actor draws over it. At 1160 by
		// 668 from (483, 152), it spans x 483 to 1643 and y 152 to 820.
		Image bg = new Image(Assets.ninePatch("otp-bg-inner"));
		bg.setWidth(1160F);
		bg.setHeight(668F);
		bg.setPosition(483F, 152F);
		dialog.dialogWindow.addActor(bg);

		Label label = new Label(Assets.localize("wdp-dsdt"), Assets.instance.skin,
				"utm-avo-25bold-white", new Color(0xff9600ff));
		label.setPosition(885F, 750F);
		label.setFontScale(1.4F);
		label.setWidth(346F);
		dialog.dialogWindow.addActor(label);
		Label btnAdd = new Label(Assets.localize("wdp-b2-str") + " ",
				Assets.instance.skin, "utm-avo-25bold-white", new Color(
						0xffea00ff));
		btnAdd.setPosition(630F, 670F);
		dialog.dialogWindow.addActor(btnAdd);
		// This box goes in before the phone label so the label draws over it. The label's 880
		// width, starting at x 624, ends at 1504, inside the box's 605 to 1525.
		Image txtField = new Image(Assets.ninePatch("dangki-textbox-bg"));
		txtField.setWidth(920F);
		txtField.setHeight(110F);
		txtField.setPosition(605F, 487F);
		dialog.dialogWindow.addActor(txtField);
		// Starts with the localized prompt text; the activation listener compares against that
		// text to detect an unfilled phone number.
		final Label inputPhoneNumber = new Label("", Assets.instance.skin, "roboto-bold-29-white");
		inputPhoneNumber.setText(Assets.localize("wdip-nsdtm"));
		inputPhoneNumber.setWidth(880F);
		inputPhoneNumber.setFontScale(1.4F);
		inputPhoneNumber.setHeight(60F);
		// Alignment 1 is Align.center, so the prompt and the typed number are centred in the
		// 880-wide label.
		inputPhoneNumber.setAlignment(1);
		inputPhoneNumber.setPosition(624F, 513F);
		dialog.dialogWindow.addActor(inputPhoneNumber);
		// Click vào vùng nhập số điện thoại
		inputPhoneNumber.addListener(new ChangePhoneNumberFieldListener(dialog, inputPhoneNumber));
		
		Image txtCode = new Image(Assets.ninePatch("dangki-textbox-bg"));
		txtCode.setWidth(250F);
		txtCode.setHeight(80F);
		txtCode.setPosition(830F, 340F);
		dialog.dialogWindow.addActor(txtCode);
		// The OTP label also starts with a placeholder, "str-nmotp"; the request and activation
		// listeners test equality with it.
		final Label textotpCode = new Label("", Assets.instance.skin, "roboto-bold-29-white");
		textotpCode.setText(Assets.localize("str-nmotp"));
		textotpCode.setColor(new Color(0x7a7a7aff));
		textotpCode.setWidth(200F);
		textotpCode.setHeight(45F);
		// Alignment 8 is Align.left, so the code grows from the left edge of the 200-wide label.
		textotpCode.setAlignment(8);
		textotpCode.setPosition(860F, 357F);
		dialog.dialogWindow.addActor(textotpCode);
		
		// Click vào vùng nhập OTP
		textotpCode.addListener(new ChangePhoneOtpFieldListener(dialog, textotpCode));
		
		Label labelCannototpCode = new Label(Assets.localize("str-kndo"), Assets.instance.skin, "utm-avo-25bold-white");
		// This label and the help image below share the same message listener logic.
		labelCannototpCode.addListener(new ChangePhoneSupportLabelListener(dialog));
		
		labelCannototpCode.setWidth(330F);
		labelCannototpCode.setHeight(70F);
		labelCannototpCode.setFontScale(0.9F);
		labelCannototpCode.setPosition(1150F, 350F);
		dialog.dialogWindow.addActor(labelCannototpCode);
		
		Image imgCannototpCode = new Image(Assets.instance.skin.getDrawable("otp-help"));
		imgCannototpCode.addListener(new ChangePhoneSupportIconListener(dialog));
		imgCannototpCode.setPosition(1460F, 356F);
		dialog.dialogWindow.addActor(imgCannototpCode);
		// Nút lấy OTP
		dialog.actionButton = new ImageToggle(new LabelButton(Assets.localize("str-img"), "otp-btn-nhan-active", 1.0F, -1), new LabelButton(Assets.localize("str-img"), "otp-btn-nhan-unactive", 1.0F, -1), true);
		// It is given textotpCode so that each request resets that field to its placeholder.
		dialog.actionButton.addListener(new ChangePhoneSendOtpListener(dialog, textotpCode));
		dialog.actionButton.setPosition(589F, 328F);
		dialog.dialogWindow.addActor(dialog.actionButton);
		
		// The table lays out two labels in one row. The first reads GameState.accountPrefix while
		// this tab is being built, so a later change to that value shows only when the tab is
		// built again.
		Table t2 = new Table();
		t2.setWidth(152F);
		// The amount comes from GameState.aJ when this tab is built, not when it is clicked.
		Label amountLabel = new Label(GameState.accountPrefix + " " + Assets.localize("str-v"),
				Assets.instance.skin, "utm-avo-25bold-white", new Color(
						0xff4e4eff));
		Label suffixLabel = new Label(Assets.localize("str-o"), Assets.instance.skin,
				"utm-avo-25bold-white", new Color(0xffea00ff));
		amountLabel.setFontScale(0.9F);
		suffixLabel.setFontScale(0.9F);
		t2.add(amountLabel);
		t2.add(suffixLabel);
		t2.setPosition(630F, 317F);
		dialog.dialogWindow.addActor(t2);
		// Nút kích hoạt
		LabelButton poBtnKh = new LabelButton(Assets.localize("wdp-kh"), "o-btn-kh", 1.4F, -1);
		// The argument order is phone first, then OTP, matching the fields of ChangePhoneConfirmListener.
		poBtnKh.addListener(new ChangePhoneConfirmListener(dialog, inputPhoneNumber, textotpCode));
		poBtnKh.setPosition(890F, 165F);
		dialog.dialogWindow.addActor(poBtnKh);
	}

	/**
	 * This dialog receives every actor added here, and its subTab and actionButton are overwritten
	 * on each click.
	 */
	final AccountDialog dialog;
}
