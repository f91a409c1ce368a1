/* Stand-in for the Tencent IM SDK's TIMMessage: one message, either text or a TIMCustomElem.
 * TIMManager stamps the sender, the time and whether the logged-in user sent it. */
package com.tencent.imsdk;

public class TIMMessage {
    private final String text;
    private final TIMCustomElem customElem;
    private TIMUserProfile senderProfile;
    private boolean self;
    private long time;

    /**
     * The real TIMMessage is created empty and given elements with addElement; here the
     * constructor fixes its single text or custom element.
     */
    public TIMMessage(String text) {
        this.text = text;
        this.customElem = null;
    }

    public TIMMessage(TIMCustomElem customElem) {
        this.text = null;
        this.customElem = customElem;
    }

    /** The text, or null for a custom message. */
    public String getText() {
        return text;
    }

    /** The custom element, or null for a text message. */
    public TIMCustomElem getCustomElem() {
        return customElem;
    }

    public TIMUserProfile getSenderProfile() {
        return senderProfile;
    }

    /** True when the user whose conversation holds this message sent it. */
    public boolean isSelf() {
        return self;
    }

    /** When it was sent or received, in milliseconds. */
    public long getTime() {
        return time;
    }

    void stamp(TIMUserProfile sender, boolean self, long time) {
        this.senderProfile = sender;
        this.self = self;
        this.time = time;
    }

    TIMMessage copy() {
        return customElem != null ? new TIMMessage(customElem) : new TIMMessage(text);
    }
}
