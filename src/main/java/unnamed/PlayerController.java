/*
 * Only the wrapped player's playWhenReady flag changes; both calls leave its media, playlist and
 * position untouched.
 */
package unnamed;

import com.google.android.exoplayer2.Player;

/**
 * Starts and pauses a preview player without dropping its position.
 */
public class PlayerController {
    private Player player;

    public PlayerController(Player player) {
        this.player = player;
    }

    public void start() {
        player.setPlayWhenReady(true);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }
}
