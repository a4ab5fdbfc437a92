package com.ke.common.live.entity;

/**
 * The answer to applying for the exclusive service: the dialog the exclusive icon shows from
 * then on.
 */
public class SignUpExclusiveEntity {
    public LiveHostInfo.DialogInfo popup;
}
