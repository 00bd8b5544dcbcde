/*
 * Server entry from the API; only its display name is kept.
 */
package com;

public class Server {
    public String name;
}
