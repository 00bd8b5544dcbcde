/*
 * Empty type passed when registering for an activity result.
 */
package com;

public final class StartForResultContract {
}
