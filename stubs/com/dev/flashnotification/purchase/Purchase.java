/*
 * Stand-in for the billing library's purchase record: no store here, so none is ever made.
 */
package com.dev.flashnotification.purchase;

/**
 * Named by PremiumerListener callbacks only; nothing reads its contents.
 */
public final class Purchase {
}
