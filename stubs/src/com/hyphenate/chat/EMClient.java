// Stand-in for the Hyphenate (Easemob) IM SDK, a chat service that can't be had here: the client entry point.
package com.hyphenate.chat;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final EMContactManager contactManager = new EMContactManager();

    /**
     * Usable without init or login, unlike Hyphenate's client.
     */
    public static EMClient getInstance() {
        return instance;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }
}
