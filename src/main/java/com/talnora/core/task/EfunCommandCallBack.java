package com.talnora.core.task;

import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * Told on the main thread when a command has run.
 */
public interface EfunCommandCallBack {

    /**
     * cmd has run, though possibly without success; check what it returns.
     */
    void cmdCallBack(EfunCommand cmd);
}
