// Stand-in for Google Play services (not served as a jar): only the members this project calls.
package com.google.android.gms.games;

/**
 * The stand-in's player has no gamer title, so getTitle() is null.
 */
public final class Player {

    private final String playerId;
    private final String displayName;

    Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTitle() {
        return null;
    }
}
