package com.dramevik.chat.peiliao.mgr;

/**
 * Whether this user is in a call room, for the whole process. The room's view model sets it when
 * the room opens and clears it when the room is released; incoming calls and order popups read it.
 */
public class RoomManager {

    public static final RoomManager INSTANCE = new RoomManager();

    private static volatile boolean inRoom;

    private RoomManager() {
    }

    public boolean isInRoom() {
        return inRoom;
    }

    public static void setInRoom(boolean inRoom) {
        RoomManager.inRoom = inRoom;
    }
}
