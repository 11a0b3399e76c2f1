/*
 * Button callbacks of PublicTextDialog, called after the dialog dismisses itself.
 */
package com.hfd.common.myinterface;

public interface PublicTextDialogInterface {
    void enterClick();

    void cancleClick();
}
