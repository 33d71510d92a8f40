/*
 * Immutable value carrying one soft-keyboard height; it is only constructed and read, with no
 * behaviour of its own.
 */
package com.tencent.qgame.livesdk.webview;

/**
 * 软键盘高度变化
 */
public class KeyboardEvent {
    private final int keyboardHeight;

    public KeyboardEvent(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }
}
