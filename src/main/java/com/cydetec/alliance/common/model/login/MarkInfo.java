package com.cydetec.alliance.common.model.login;

import java.io.Serializable;

/**
 * The agent's mark: its name and whether the agent set it himself.
 */
public class MarkInfo implements Serializable {

    public String name;
    public boolean selfMarkStatus;
}
