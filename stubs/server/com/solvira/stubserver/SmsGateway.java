/*
 * Stand-in for the text-message gateway the server sends its texts through: prints the number and
 * the text, and keeps the last text sent.
 */
package com.solvira.stubserver;

public class SmsGateway {
    private String last = "";

    synchronized void send(String phone, String text) {
        System.out.println("text message to " + phone + ": " + text);
        last = text;
    }

    public synchronized String lastText() {
        return last;
    }
}
