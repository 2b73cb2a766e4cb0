package me.andy.basicsmodplus.api;

/**
 * A server player that /sleep can count as asleep without a bed; ServerPlayerMixin adds it.
 */
public interface FauxSleepingPlayer {
    /**
     * SleepStatusMixin reads this on each update; players in a bed are counted separately.
     */
    boolean basicsmodplus$isFauxSleeping();

    void basicsmodplus$setFauxSleeping(boolean sleeping);
}
