/*
 * A class rather than an interface, so an anonymous subclass can override just one button.
 */
package cn.rongcloud.sealmeeting.common.listener;

/**
 * Buttons of AlertDialogFactory's dialog. Override the ones you need; both do nothing by default.
 */
public class OnDialogClickListener {
    public void onPositive() {
    }

    public void onNegative() {
    }
}
