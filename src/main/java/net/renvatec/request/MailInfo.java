/*
 * Plain mutable record of one mail item. Its strings start empty except label, which stays null;
 * enabled starts true and read starts false.
 */
package net.renvatec.request;

public final class MailInfo {
    public int index = 0;
    public String title = "";
    public String text = "";
    public boolean enabled = true;
    public long timeout;
    public String hint = "";
    public String label;
    public long id;
    public long senderId;
    public int category;
    public boolean read = false;
    public String sentTime = "";
    public String senderName = "";
}
