/*
 * Bus event posted when registration or any other non-server-list request fails.
 */
package com;

public class RegisterFailEvent {
}
