/*
 * Bus event posted when the API answers with HTTP 403.
 */
package com;

public class AppNotAvailableEvent {
}
