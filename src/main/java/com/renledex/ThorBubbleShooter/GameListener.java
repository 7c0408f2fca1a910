/*
 * Callbacks for a round's end: its score when it finishes, or a boolean flag when it is lost.
 */
package com.renledex.ThorBubbleShooter;

public interface GameListener {
    public void onRoundFinished(int score);
    public void onRoundLost(boolean lostBecauseOfBubblesLeft);
}
