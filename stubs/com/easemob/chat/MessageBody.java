package com.easemob.chat;

/**
 * Stand-in for the IM SDK: the base of every message body (text, image, voice, video, location,
 * file, command).
 */
public abstract class MessageBody {
}
