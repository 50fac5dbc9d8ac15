/*
 * Builds one 1370 by 107 inbox row from a MailInfo and wires it to the MailPopup that lists it.
 * Read state picks the background, icon and badge, and the subject and body are truncated to fit.
 * A hidden checkbox toggles the public checked flag. A transparent label over the row opens the
 * mail at the given index: it sets the popup's mail, sends an inbox-page request, switches the
 * popup to mode 2, queues the old content for removal and calls buildModeView.
 */
package net.brironor.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.a.a.a.mail.MailPopup;
import net.talrolor.core.network.client.NetworkClient;
import net.talrolor.core.Assets;
import net.brironor.core.CardUtils;
import net.renvatec.request.MailInfo;
import net.renvatec.request.RequestBuilder;

public final class MailItem extends Group
{
    /**
     * Changed only by the checkbox listener; outside code can read it to find selected rows.
     */
    public boolean       checked     = false;
    /**
     * Copied from mailInfo at construction and not updated later by this class.
     */
    public boolean       read;
    public int           category;
    private Image		background;
    private Image		icon;
    private Label       badge;
    private Image		contentBackground;
    public ImageToggle   checkbox;
    public MailItem(final MailInfo mailInfo, final MailPopup mailPopup, final int index)
    {
        this.read = mailInfo.read;
        this.category = mailInfo.category;

        // Background and icon
        if(!mailInfo.read)
        {
            // Unread mail
            this.background = new Image(Assets.ninePatch("homthu-bg1"));
            this.icon = new Image(Assets.instance.skin.getDrawable("mail-nomal"));

            this.badge = new Label("NEW",Assets.instance.skin, "utm-avo-25bold-white", new Color(83812351));
        }
        else
        {
            // Read mail
            this.background = new Image(Assets.ninePatch("homthu-bg2"));
            this.icon = new Image(Assets.instance.skin.getDrawable("mail-read"));

            // Read mail still gets a badge label, but with empty text, so the badge field is never
            // null when it is positioned below.
            this.badge = new Label("",Assets.instance.skin, "utm-avo-25bold-white");
        }
        this.background.setWidth(1370);
        this.background.setHeight(107);
        this.addActor(this.background);

        // Content background
        this.contentBackground = new Image(Assets.ninePatch("homthu-noidungbg"));
        this.contentBackground.setWidth(1025);
        this.contentBackground.setHeight(86);
        this.contentBackground.setPosition(334, 10);
        this.addActor(this.contentBackground);

        // Checkbox
        this.checkbox = new ImageToggle("homthu-checkbox-false", "homthu-checkbox-true", true);
        this.checkbox.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);

                // Each click flips checked and shows the image that matches its new value, so the
                // flag and the image stay in step.
                if(!MailItem.this.checked)
                {
                    MailItem.this.checkbox.setSelectedImage(true);
                    MailItem.this.checked = !MailItem.this.checked;
                }
                else
                {
                    MailItem.this.checkbox.setSelectedImage(false);
                    MailItem.this.checked = !MailItem.this.checked;
                }
            }
        });
        // The checkbox starts hidden; it has to be made visible from outside before it can be
        // clicked.
        this.checkbox.setVisible(false);
        this.checkbox.setPosition(1280, 20);
        this.addActor(this.checkbox);
        // Mail icon and badge
        this.icon.setPosition(18, 18);
        this.addActor(this.icon);

        this.badge.setFontScale(0.8f);
        this.badge.setPosition(30, 70);
        this.addActor(this.badge);

        Label sender = new Label(Assets.localize("wdim-tnt") + " ", Assets.instance.skin, "utm-avo-25bold-white", new Color(-21424641));
        sender.setWidth(170);
        sender.setAlignment(Align.left);
        sender.setPosition(108,64);
        this.addActor(sender);

        // A null title shows a localized placeholder. A title longer than 12 characters is cut to
        // its first 12 plus "...", so a 15-character title shows as 15 characters in total.
        String parsedSubject = (mailInfo.title == null) ?
                                Assets.localize("wdim-ht") :
                                (mailInfo.title.length() > 12) ?
                                mailInfo.title.substring(0,12) + "..." : mailInfo.title;

        Label subject = new Label(parsedSubject, Assets.instance.skin, "utm-avo-25bold-white");

        subject.setWrap(true);
        subject.setFontScale(1.1f);
        subject.setWidth(200);
        subject.setPosition(108,18);
        this.addActor(subject);

        // Parse the sent time, falling back to now
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If parsing fails, the stack trace is printed and date keeps the current time, so the row
        // shows now instead of failing.
        Date date = new Date();

        try
        {
            date = fmt.parse(mailInfo.sentTime);
        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }

        // Date label
        Label date1 = new Label(CardUtils.formatTime(date), Assets.instance.skin, "utm-avo-25bold-white", new Color(-21358849));
        Label date2 = new Label(CardUtils.formatDate(date), Assets.instance.skin, "utm-avo-25bold-white", new Color(1625802751));

        date1.setPosition(360,60);
        date2.setPosition(460,60);

        this.addActor(date1);
        this.addActor(date2);

        // The body uses the same rule as the subject with a 75-character limit: null gives a
        // placeholder, and an 80-character text shows 75 characters plus "...".
        String mailContent = (mailInfo.text == null) ? Assets.localize("in-m") :
                                (mailInfo.text.length() > 75) ? mailInfo.text.substring(0,75) + "..." : mailInfo.text;

        // Mail content
        Label content = new Label(mailContent, Assets.instance.skin, "utm-avo-25bold-white", new Color(-320147969));
        content.setWidth(900);
        content.setPosition(360,20);
        this.addActor(content);

        // This empty label is the click target for the row. It is added last, so it lies over the
        // other actors, and its 1270 width stops before the checkbox at x 1280, so the checkbox
        // still receives its own clicks.
        Label label = new Label("", Assets.instance.skin, "utm-avo-25bold-white");
        label.setWidth(1270);
        label.setHeight(107);
        label.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);

                int selectedIndex = index;

                // Assign appropriate mail object to the mail popup
                for (MailInfo mi : mailPopup.mails)
                {
                    // Each entry's position is compared with index, so only the entry at that
                    // position becomes mailPopup.mail and triggers the request and showPanel.
                    if (mailPopup.mails.indexOf(mi) == selectedIndex)
                    {
                        mailPopup.mail = mi;
                        // The request uses the chosen mail's category.
                        NetworkClient.send(RequestBuilder.buildInboxPage(mailPopup.mail.category));
                        mailPopup.showPanel();
                    }
                }

                // mode is set before the rebuild below, so buildModeView runs with mode 2.
                mailPopup.mode = 2;

                Array<Actor> children = mailPopup.window.getChildren();

                for(Actor child: children)
                {
                    // The popup's frame actors, any PlainImageGroup and the loader stay; every
                    // other child of the window is removed.
                    if(!(child instanceof PlainImageGroup) && (
                       child != mailPopup.background && child != mailPopup.closeIcon && child != mailPopup.innerBackground &&
                       child != mailPopup.titleLabel && child != mailPopup.countLabel &&
                       child != mailPopup.headerLabel && child != mailPopup.blackBackground))
                    {
                        if(child != mailPopup.loader)
                        {
                            // Removal is done through an action, so it happens on the next act and
                            // not while this loop is still iterating the children array. Until
                            // then the old children stay in the window next to whatever
                            // buildModeView adds.
                            child.addAction(Actions.removeActor(child));
                        }
                    }
                }

                mailPopup.buildModeView();
            }
        });
        this.addActor(label);
    }
}
