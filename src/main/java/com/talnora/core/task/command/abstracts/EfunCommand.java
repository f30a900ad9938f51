package com.talnora.core.task.command.abstracts;

import java.io.Serializable;

/**
 * One unit of background work: execute runs it (off the main thread), getResponse gives its answer.
 */
public abstract class EfunCommand implements Serializable {
    /**
     * Commands are Serializable, so fields that cannot be serialized must be transient.
     */
    private static final long serialVersionUID = 1L;

    public abstract void execute() throws Exception;

    public abstract String getResponse();
}
