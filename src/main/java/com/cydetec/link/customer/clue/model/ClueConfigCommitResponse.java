/*
 * Result of committing a clue preference configuration: a RESULT_CODE value and a message for the
 * user.
 */
package com.cydetec.link.customer.clue.model;

public class ClueConfigCommitResponse {

    public interface RESULT_CODE {
        int FAIL_CODE = 0;
        int SUCCESS_CODE = 1;
    }

    public int commitResultCode;
    public String commitResultRemind;
}
