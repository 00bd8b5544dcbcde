/*
 * Request body carrying the user ID for registering or checking.
 */
package com;

public class UserIdRequest {
    public final String userId;

    public UserIdRequest(String userId) {
        this.userId = userId;
    }
}
