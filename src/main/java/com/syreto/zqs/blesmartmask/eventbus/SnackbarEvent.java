/*
 * Event holding an Android string resource id in a public field.
 */
package com.syreto.zqs.blesmartmask.eventbus;

public class SnackbarEvent {
    public int stringResId = 0;

    public SnackbarEvent(int stringResId) { this.stringResId = stringResId; }
}
