/*
 * Bus event posted when the server-list request fails.
 */
package com;

public class LoadServersFailEvent {
}
