/*
 * Starts the NetworkScheduler singleton at most once, using a static flag that is set only after
 * start() returns, so a throw allows a retry.
 */
package com.supersonic.rewardedvideoadunit.services;

import com.supersonic.networkmanager.NetworkScheduler;

/**
 * RVBootstrap bootstrap the Network Manager.
 */
public class RVBootstrap {
    static boolean alreadyExecuted = false;

    public static void run() {
        if (!alreadyExecuted) {
            bootstrap();
            alreadyExecuted = true;
        }
    }

    private static void bootstrap() {
        NetworkScheduler.getInstance().start();
    }
}
