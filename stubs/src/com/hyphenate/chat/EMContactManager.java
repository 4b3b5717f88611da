// Stand-in for the Hyphenate (Easemob) IM SDK, a chat service that can't be had here: contact requests
// are recorded in memory (the user names asked for, in order).
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMContactManager {
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    public void addContact(String username, String reason) throws HyphenateException {
        // Only records the name; Hyphenate sends the request to its server and may throw.
        requests.add(username);
    }

    public List<String> getRequests() {
        return requests;
    }
}
