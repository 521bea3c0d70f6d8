/*
 * Gives each click action kind a fixed integer id. The ids run 1 to 10 and then jump to 13, so
 * getActionId, not ordinal(), gives the id.
 */
package com.bravator.sdk.protocol.cmd;

public enum ClickAction {
    enum_CLICK_TO_URL(1),
    enum_CLICK_TO_SYMBIAN(2),
    enum_CLICK_TO_IPHONE(3),
    enum_CLICK_TO_ANDROID(4),
    enum_PLAY_MEDIA(5),
    enum_CLICK_TO_CALL(6),
    enum_CLICK_TO_MAP(7),
    enum_CLICK_TO_SEARCH(8),
    enum_CLICK_TO_SMS(9),
    enum_CLICK_TO_MAIL(10),
    enum_CLICK_TO_INTERACTIVE(13);

    private int actionId;

    ClickAction(int actionId) {
        this.actionId = actionId;
    }

    public final int getActionId() {
        return actionId;
    }
}
