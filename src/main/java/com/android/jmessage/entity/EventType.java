package com.android.jmessage.entity;

/**
 * What an Event posted on EventBus tells the chat screens.
 */
public enum EventType {
    /** A conversation was opened: the conversation list shows it. */
    createConversation
}
