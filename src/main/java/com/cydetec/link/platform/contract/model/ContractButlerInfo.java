/*
 * Pairs a contract id with a boolean check result in public fields.
 */
package com.cydetec.link.platform.contract.model;

public class ContractButlerInfo {
    public String contractId;
    public boolean checkResult;
}
