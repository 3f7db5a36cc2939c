package com.obbetra.method.dialog;

/**
 * The dialogs' common base.
 */
public class BaseDialog {
}
