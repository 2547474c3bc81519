package com.velretro.app.model.schedule;

/**
 * Session of an event in the old sample data (id, isActive, title, date, startTime, finishTime);
 * nothing reads it. The server's sessions are model.SessionData.
 */
public class SessionData {
}
