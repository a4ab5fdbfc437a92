package com.cydetec.alliance.common.model;

import java.io.Serializable;

/**
 * One choice of a list dialog: its id and its text.
 */
public class BaseDialogBean implements Serializable {

    public String id;
    public String name;
}
